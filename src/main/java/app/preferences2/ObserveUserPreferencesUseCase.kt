/*
 * Forwards the repository's user preferences flow unchanged, so each collector sees whatever the
 * repository emits.
 */
package app.preferences2

import app.model.UserPreferences
import app.preferences.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class ObserveUserPreferencesUseCase(private val preferencesRepository: PreferencesRepository) {
    fun observe(): Flow<UserPreferences> {
        return this.preferencesRepository.observeUserPreferences()
    }
}
