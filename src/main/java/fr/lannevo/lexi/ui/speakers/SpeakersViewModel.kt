/*
 * Filters the speakers list by a search text, matching regardless of case and accents. The
 * speakers list and the query are both state flows and are combined, so a change to either one
 * recomputes the filtered list.
 */
package fr.lannevo.lexi.ui.speakers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.platform.removeAccents
import domain.speakers.GetSpeakersInfoUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SpeakersViewModel(
    getSpeakersInfoUseCase: GetSpeakersInfoUseCase
) : ViewModel() {

    companion object

    /**
     * Starts as an empty list, so filteredSpeakers and hasManySpeakers first see nothing.
     */
    private val speakers = getSpeakersInfoUseCase().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), emptyList()
    )

    val query = MutableStateFlow("")

    /**
     * Both sides go through lowercase() and removeAccents(), so query "ANN" matches "Anne"; an
     * empty query keeps every speaker.
     */
    val filteredSpeakers = combine(speakers, query) { speakerList, text ->
        speakerList.filter {
            it.speaker.name.lowercase().removeAccents().contains(text.lowercase().removeAccents())
        }
    }

    /**
     * True only above ten: exactly 10 speakers gives false.
     */
    val hasManySpeakers = speakers.map { it.size > 10 }

    fun filterSpeakers(text: String) = viewModelScope.launch {
        // The StateFlow skips a value equal to the current one, so the same text does not
        // refilter.
        query.emit(text)
    }
}
