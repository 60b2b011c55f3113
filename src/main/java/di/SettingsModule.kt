/*
 * Builds settings use cases around PreferencesRepository, two of them also taking an
 * AnalyticsTracker or an AppConfiguration. The module keeps no state and returns a new object per
 * call.
 */
package di

import app.config.AppConfiguration
import app.platform.AnalyticsTracker
import app.preferences.PreferencesRepository
import interactor.EnableAnalyticsUseCase
import interactor.GetChildPolicyUseCase
import interactor.PreferencesHolder
import interactor.SetUserBirthDateUseCase

internal class SettingsModule() {

    fun providePreferencesHolder(preferencesRepository: PreferencesRepository) =
        PreferencesHolder(preferencesRepository)

    /**
     * The tracker parameter is named analyticsUtils but is typed AnalyticsTracker; it is passed
     * first, ahead of the repository.
     */
    fun provideEnableAnalyticsUseCase(
        analyticsUtils: AnalyticsTracker,
        preferencesRepository: PreferencesRepository
    ) = EnableAnalyticsUseCase(analyticsUtils, preferencesRepository)

    fun provideGetChildPolicyUseCase(
        appConfiguration: AppConfiguration,
        preferencesRepository: PreferencesRepository
    ) = GetChildPolicyUseCase(appConfiguration, preferencesRepository)

    fun provideSetUserBirthDateUseCase(preferencesRepository: PreferencesRepository) =
        SetUserBirthDateUseCase(preferencesRepository)
}
