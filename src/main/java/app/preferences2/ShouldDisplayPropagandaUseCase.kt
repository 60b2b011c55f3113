package app.preferences2

import app.preferences.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.days

class ShouldDisplayPropagandaUseCase(private val preferencesRepository: PreferencesRepository) {
    // True when the last display is older than 10 days and the play count is above 50.
    operator fun invoke(): Flow<Boolean> =
        this.preferencesRepository.observeLastSync().combine(
            this.preferencesRepository.observePlayCount(),
        ) { lastSync, playCount ->
            val limit = Clock.System.now().minus(10.days)
            // Checked each time either flow emits, against the current time then; exactly 50 or an
            // exact 10-day age gives false.
            lastSync < limit && playCount > 50
        }.distinctUntilChanged()
}
