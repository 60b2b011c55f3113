/*
 * Shows one speaker, picked by the id in saved state, together with a sounds list, and plays a
 * sound when it is clicked.
 */
package fr.lannevo.lexi.ui.speakers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Sound
import domain.speakers.GetSpeakerInfoByIdUseCase
import interactor.GetSoundsUseCase
import interactor.PlaySoundUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SpeakerViewModel(
    savedStateHandle: SavedStateHandle,
    getPlaylistUseCase: GetSoundsUseCase,
    getSpeakerInfoByIdUseCase: GetSpeakerInfoByIdUseCase,
    private val playSound: PlaySoundUseCase
) : ViewModel() {

    /**
     * Throws at construction if "speakerId" is missing from saved state.
     */
    private val speakerId: Int = savedStateHandle["speakerId"]!!

    val speakerInfo = getSpeakerInfoByIdUseCase(speakerId).stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), null
    )

    /**
     * Exposed exactly as getSounds() returns it, without being converted into a state flow.
     */
    val sounds = getPlaylistUseCase.getSounds()

    /**
     * Playback runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
     */
    fun soundClicked(sound: Sound) = viewModelScope.launch {
        playSound(sound)
    }
}
