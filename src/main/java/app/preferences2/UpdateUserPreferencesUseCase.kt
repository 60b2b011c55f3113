/*
 * Suspends while it passes a whole UserPreferences object to the repository; nothing is merged or
 * checked here.
 */
package app.preferences2

import app.model.UserPreferences
import app.preferences.PreferencesRepository

class UpdateUserPreferencesUseCase(private val preferencesRepository: PreferencesRepository) {
    suspend operator fun invoke(userPreferences: UserPreferences) {
        this.preferencesRepository.setUserPreferences(userPreferences)
    }
}
