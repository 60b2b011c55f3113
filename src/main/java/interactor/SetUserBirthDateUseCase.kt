/*
 * Stores a birth date as epoch milliseconds for noon on that date in the device's current time
 * zone.
 */
package interactor

import app.preferences.PreferencesRepository
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant

class SetUserBirthDateUseCase(
    private val preferencesRepository: PreferencesRepository,
) {
    suspend operator fun invoke(date: LocalDate) {

        // Noon leaves twelve hours of margin on each side, so the date is kept when it is read
        // back in a nearby zone.
        preferencesRepository.setBirthDate(
            date.atTime(12, 0)
                .toInstant(TimeZone.currentSystemDefault())
                .toEpochMilliseconds(),
        )
    }
}
