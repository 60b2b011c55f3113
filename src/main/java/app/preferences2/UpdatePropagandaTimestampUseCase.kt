/*
 * Stores the current instant as the repository's last sync time, which
 * ShouldDisplayPropagandaUseCase compares against its 10-day limit.
 */
package app.preferences2

import app.preferences.PreferencesRepository
import kotlinx.datetime.Clock

class UpdatePropagandaTimestampUseCase(private val preferencesRepository: PreferencesRepository) {
    suspend operator fun invoke() {
        preferencesRepository.setLastSync(
            lastSync = Clock.System.now()
        )
    }
}
