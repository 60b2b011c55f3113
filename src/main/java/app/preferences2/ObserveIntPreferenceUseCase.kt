/*
 * Exposes the repository's play count as a Flow of Int and adds no transformation of its own.
 */
package app.preferences2

import app.preferences.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class ObserveIntPreferenceUseCase(private val preferencesRepository: PreferencesRepository) {
    fun observe(): Flow<Int> {
        return this.preferencesRepository.observePlayCount()
    }
}
