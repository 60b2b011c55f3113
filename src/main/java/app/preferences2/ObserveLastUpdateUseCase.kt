package app.preferences2

import app.preferences.PreferencesRepository
import fj.h_2
import kotlinx.coroutines.flow.Flow

/**
 * Exposes the repository's birth date flow, typed as h_2.
 */
class ObserveLastUpdateUseCase(private val preferencesRepository: PreferencesRepository) {
    fun observe(): Flow<h_2> {
        return preferencesRepository.observeBirthDate()
    }
}
