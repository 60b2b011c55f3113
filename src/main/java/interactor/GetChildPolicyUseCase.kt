/*
 * Maps each stored birth date to an age and turns it into a ChildPolicy, or null. When
 * appConfiguration.isAdult() is true, every check short-circuits. In that case a policy is always
 * built, with GENERAL_AUDIENCE and both under-age flags true.
 */
package interactor

import app.config.AppConfiguration
import app.model.ChildPolicy
import app.model.ContentRating
import app.preferences.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.yearsUntil

/**
 * Evaluates and delivers age-dependent parameters based on storage user data and platform region.
 */
class GetChildPolicyUseCase(
    private val appConfiguration: AppConfiguration,
    private val preferencesRepository: PreferencesRepository
) {
    private fun isPolicyApplicable(age: Int?) = appConfiguration.isAdult() || age != null
    /**
     * For example, age 12 gives TEEN and age 18 gives MATURE. A negative age, which comes from a
     * birth date after today, also falls through to MATURE.
     */
    private fun resolveAudience(age: Int?): ContentRating = when {
        appConfiguration.isAdult() -> ContentRating.GENERAL_AUDIENCE
        age == null -> ContentRating.UNSPECIFIED
        age in 0..6 -> ContentRating.GENERAL_AUDIENCE
        age in 7..11 -> ContentRating.PARENTAL_GUIDANCE
        age in 12..17 -> ContentRating.TEEN
        else -> ContentRating.MATURE
    }
    /**
     * Age 15 counts as under 16 and age 16 does not. A null age gives false unless isAdult()
     * holds.
     */
    private fun isAgeUnder16(age: Int?) = appConfiguration.isAdult() || age?.let { it <= 15 } == true
    private fun isAgeUnder14(age: Int?) = appConfiguration.isAdult() || age?.let { it <= 13 } == true

    // Age in whole years, measured against today's date in UTC
    private fun getUserAgeFlow() = preferencesRepository.observeBirthDate().map {
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.UTC).date
        // This is null when no birth date is stored, so getChildPolicy emits null unless isAdult()
        // holds.
        it?.yearsUntil(currentDate)
    }

    fun getChildPolicy(): Flow<ChildPolicy?> {
        return getUserAgeFlow().map { age ->
            if (isPolicyApplicable(age)) {
                // The zone id is read again on each emission, so Europe/Berlin gives true and
                // America/Chicago gives false.
                val isEurope = TimeZone.currentSystemDefault().id.startsWith("Europe", ignoreCase = true)
                ChildPolicy(
                    isInEurope = isEurope, isUnderGdprAge = isAgeUnder16(age),
                    isUnderCoppa = isAgeUnder14(age), contentRating = resolveAudience(age)
                )
            } else {
                null
            }
        }
    }
}
