/*
 * Turns analytics collection on or off by saving the flag into the stored user preferences and
 * then passing it to the tracker.
 */
package interactor

import app.platform.AnalyticsTracker
import app.preferences.PreferencesRepository
import kotlinx.coroutines.flow.first

class EnableAnalyticsUseCase(
    private val analyticsUtils: AnalyticsTracker,
    private val preferencesRepository: PreferencesRepository
) {
    suspend fun updateAnalyticsEnabled(enabled: Boolean) {
        // Takes a single snapshot of the current preferences, because first() stops collecting
        // after the first emission.
        val currentUserPreferences = preferencesRepository.observeUserPreferences().first()
        currentUserPreferences.isAnalytics = enabled
        preferencesRepository.setUserPreferences(currentUserPreferences)
        analyticsUtils.setCollectionEnabled(enabled)
    }
}
