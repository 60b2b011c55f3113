package fr.lannevo.lexi.ui.seasons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.seasons2.GetSeasonsUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class SeasonsViewModel(getSeasonsUseCase: GetSeasonsUseCase) : ViewModel() {
    /**
     * Collected in viewModelScope, so it ends with the view model. Starts as an empty list before
     * the first emission.
     */
    val seasons = getSeasonsUseCase.observeSeasons()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            emptyList()
        )
}
