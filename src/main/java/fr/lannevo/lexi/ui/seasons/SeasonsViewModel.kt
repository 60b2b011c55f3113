package fr.lannevo.lexi.ui.seasons

import androidx.lifecycle.ViewModel
import app.seasons2.GetSeasonsUseCase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class SeasonsViewModel(getSeasonsUseCase: GetSeasonsUseCase) : ViewModel() {
    /**
     * Collected in a MainScope, not viewModelScope, so the scope outlives the view model. Starts
     * as an empty list before the first emission.
     */
    val seasons = getSeasonsUseCase.observeSeasons()
        .stateIn(
            MainScope(),
            SharingStarted.WhileSubscribed(),
            emptyList()
        )
}
