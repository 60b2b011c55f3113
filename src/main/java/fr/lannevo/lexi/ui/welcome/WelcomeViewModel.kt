/*
 * Holds the birth date for the welcome screen: dateState starts at a fixed default, is replaced
 * once by the first stored value read at creation, and picked dates are saved through the set use
 * case.
 */
package fr.lannevo.lexi.ui.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.datetime.LocalDate
import app.preferences2.ObserveLastUpdateUseCase
import interactor.SetUserBirthDateUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class WelcomeViewModel(
    getUserBirthDate: ObserveLastUpdateUseCase,
    private val setUserBirthDateUseCase: SetUserBirthDateUseCase,
) : ViewModel() {

    private val defaultDate = LocalDate.Companion.parse("2000-01-01")

    val dateState = MutableStateFlow(defaultDate)

    init {
        // Load the stored birth date, falling back to the default one
        viewModelScope.launch {
            // first() takes one emission, so later stored changes don't reach dateState.
            val storedBirthDate = getUserBirthDate.observe().first()
            val date = storedBirthDate ?: defaultDate
            dateState.emit(date)
        }
    }

    /**
     * Returns the launched Job and leaves dateState unchanged.
     */
    fun saveDate(date: LocalDate) =
        viewModelScope.launch {
            setUserBirthDateUseCase.invoke(date)
        }
}
