/*
 * Backs an explore screen with speakers, seasons, recently played sounds and a playlist, plus a
 * sound list filtered by search text. setSearchText feeds a private query flow that filteredSounds
 * combines with the full list. Clicks launch playback in viewModelScope. Shared lists start empty
 * and collect upstream only while observed.
 */
package fr.lannevo.lexi.ui.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import interactor.GetSoundsUseCase as GetPlaylistUseCase
import interactor.PlaySoundUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.model.Season
import app.model.Sound
import app.model.Speaker
import search.matchesQuery
import app.seasons2.GetSeasonsUseCase
import app.sounds2.GetSoundsUseCase
import domain.speakers.GetSpeakersUseCase

class ExploreViewModel(private val playSound: PlaySoundUseCase,
                       getMainSpeakersUseCase: GetSpeakersUseCase,
                       getSeasonsUseCase: GetSeasonsUseCase,
                       getPlaylistUseCase: GetPlaylistUseCase,
                       getSoundsUseCase: GetSoundsUseCase) : ViewModel() {

    /**
     * Kept in viewModelScope, so this upstream collection stops when subscribers leave or the view
     * model is cleared.
     */
    val mainSpeakers: StateFlow<List<Speaker>> = getMainSpeakersUseCase.execute()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    val seasons: StateFlow<List<Season>> = getSeasonsUseCase.observeSeasons()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    val lastPlayed: StateFlow<List<Sound>> =
        getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.LAST_PLAYED)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")

    val playlists: StateFlow<List<Sound>> = getPlaylistUseCase.getSounds()

    private val allSounds: StateFlow<List<Sound>> =
        getSoundsUseCase.observeSounds(GetSoundsUseCase.SortOrder.ALL)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    /**
     * Runs again when either the list or the query changes. It is a cold flow, so each collector
     * runs its own combine and keeps allSounds subscribed. An empty query passes the list through;
     * a query "ab" keeps only sounds where matchesQuery returns true.
     */
    val filteredSounds: Flow<List<Sound>> = combine(allSounds, searchQuery) { sounds, searchQuery ->
        if (searchQuery.isEmpty()) {
            sounds
        } else {
            sounds.filter { it.matchesQuery(searchQuery) }
        }
    }

    fun setSearchText(searchText: CharSequence) {
        // Stores a String copy, so later edits to a mutable buffer leave the query unchanged;
        // setting equal text emits nothing.
        searchQuery.value = searchText.toString()
    }

    fun onSoundClicked(sound: Sound) : Job {
        // Returns the Job so callers can join or cancel playback; clearing the view model cancels
        // it.
        return viewModelScope.launch {
            playSound.invoke(sound)
        }
    }

}
