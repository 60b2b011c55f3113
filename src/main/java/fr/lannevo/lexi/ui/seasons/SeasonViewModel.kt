/*
 * Exposes one season's info and a sound list to a screen and plays a sound when one is clicked.
 * The season id is read from saved state, and the season info flow starts at null.
 */
package fr.lannevo.lexi.ui.seasons

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import interactor.GetSoundsUseCase
import interactor.PlaySoundUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.seasons2.GetSeasonInfoByIdUseCase
import app.model.Sound

class SeasonViewModel(
    savedStateHandle: SavedStateHandle,
    getPlaylistUseCase: GetSoundsUseCase,
    getSeasonInfoByIdUseCase: GetSeasonInfoByIdUseCase,
    private val playSound: PlaySoundUseCase,
) : ViewModel() {
    /**
     * Runs before seasonId is read, so the saved-state keys are logged even when "seasonId" is
     * missing.
     */
    init {
        Logger.debug(savedStateHandle.keys().toString())
    }

    /**
     * Throws if the "seasonId" entry is missing or null.
     */
    private val seasonId = savedStateHandle.get<Int>("seasonId")!!

    /**
     * Null until the first emission; the upstream flow runs only while the UI collects it.
     */
    val seasonState = getSeasonInfoByIdUseCase.observeSeasonInfo(seasonId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    val playlist = getPlaylistUseCase.getSounds()

    /**
     * Each click launches a separate coroutine, so a new click does not cancel a sound that is
     * still playing.
     */
    fun soundClicked(sound: Sound) = viewModelScope.launch {
        playSound(sound)
    }
}
