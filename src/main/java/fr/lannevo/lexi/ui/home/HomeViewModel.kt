/*
 * Backs a home screen with four sound lists from one use case, each requested with a different
 * sort order, plus a playlist flow and an observed last-update value. Each shared list starts
 * empty and collects upstream only while observed. soundClicked launches playback in
 * viewModelScope.
 */
package fr.lannevo.lexi.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import interactor.GetSoundsUseCase as GetPlaylistUseCase
import interactor.PlaySoundUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.model.Sound
import app.preferences2.ObserveLastUpdateUseCase
import app.sounds2.GetSoundsUseCase

class HomeViewModel(getSoundsUseCase: GetSoundsUseCase,
                    getPlaylistUseCase: GetPlaylistUseCase,
                    getUserBirthDate: ObserveLastUpdateUseCase,
                    private val playSound: interactor.PlaySoundUseCase) : ViewModel() {

    /**
     * Each observeSounds call is a separate upstream collection, so these flows load independently
     * and can show an empty list until their first emission.
     */
    val favorites: StateFlow<List<Sound>> = getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.FAVS).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    val unplayed: StateFlow<List<Sound>> = getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.UNPLAYED).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    val mostPlayed: StateFlow<List<Sound>> = getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.MOST_PLAYED).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    val allSounds: StateFlow<List<Sound>> = getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.ALL).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())
    val playlists: StateFlow<List<Sound>> = getPlaylistUseCase.getSounds()
    private val birthDate = getUserBirthDate.observe().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The expression body returns the launched Job, which is cancelled when the view model is
     * cleared.
     */
    fun soundClicked(sound: Sound) = viewModelScope.launch { playSound(sound) }
}
