package app.preferences2

import app.preferences.PreferencesRepository
import kotlinx.datetime.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Exposes the repository's birth date flow, typed as LocalDate.
 */
class ObserveLastUpdateUseCase(private val preferencesRepository: PreferencesRepository) {
    fun observe(): Flow<LocalDate?> {
        return preferencesRepository.observeBirthDate()
    }
}
