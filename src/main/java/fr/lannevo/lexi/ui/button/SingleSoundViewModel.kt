/*
 * Holds the state for a screen built around one sound: a playback flag from a use case, and a
 * current random sound picked at creation and on each pickSound call. Picking and playing run in
 * viewModelScope, so they are cancelled when the model is cleared. The parallax setting is read
 * synchronously.
 */
package fr.lannevo.lexi.ui.button

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Sound
import app.preferences2.ObserveUserPreferencesUseCase
import app.sounds2.GetRandomSoundUseCase
import app.logging.Logger
import interactor.ObserveSoundPlayingUseCase
import interactor.PlayRandomSoundUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SingleSoundViewModel(
    getPlayingStatusUseCase: ObserveSoundPlayingUseCase,
    private val getUserPreferencesUseCase: ObserveUserPreferencesUseCase,
    private val getRandomSoundUseCase: GetRandomSoundUseCase,
    private val playRandomSoundUseCase: PlayRandomSoundUseCase
) : ViewModel() {

    val isPlaying: Flow<Boolean> = getPlayingStatusUseCase.observePlaybackState()
    var currentSound = MutableStateFlow<Sound?>(null)
        private set

    // A sound is current from the start, so the first share shows one.
    init {
        pickSound()
    }

    fun pickSound() {
        viewModelScope.launch {
            // If no sound comes back, currentSound keeps its last value, which is null before any
            // successful pick.
            getRandomSoundUseCase()?.let {
                currentSound.emit(it)
            }
        }
    }

    /**
     * Playback goes through its own use case and neither reads nor changes currentSound.
     */
    fun playRandomSound() {
        Logger.log("Playing random sound")
        viewModelScope.launch {
            playRandomSoundUseCase.playRandomSound()
        }
    }

    fun shouldEnableParallax(): Boolean {
        // runBlocking holds the calling thread until preferences emit once, and only that first
        // value is used.
        return runBlocking {
            val preferences = getUserPreferencesUseCase.observe().first()
            preferences.isParallaxMode
        }
    }
}
