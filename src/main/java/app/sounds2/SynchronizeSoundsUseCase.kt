/*
 * Refreshes local sound data. Sounds for the locale are downloaded only when preferences report
 * the database as outdated, and then the repository is asked to cache all sounds in every case.
 */
package app.sounds2

import app.logging.Logger
import app.preferences.PreferencesRepository
import app.sounds.SoundsRepository

class SynchronizeSoundsUseCase(
    private val locale: String,
    private val preferencesRepository: PreferencesRepository,
    private val soundsRepository: SoundsRepository
) {

    suspend operator fun invoke() {
        Logger.log("Synchronizing sounds")
        if (!preferencesRepository.isDatabaseUpToDate()) {
            Logger.log("Database is dirty, downloading sounds")
            // The stored database version is updated only if loading succeeds, so a failed load
            // leaves it untouched.
            if (soundsRepository.loadSounds(locale))
                preferencesRepository.updateDatabaseVersion()
        }

        Logger.log("Checking cache")
        soundsRepository.cacheAllSounds()
    }
}
