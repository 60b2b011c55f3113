package di

import app.config.AppConfiguration
import app.platform.AnalyticsTracker
import app.preferences.PreferencesRepository
import interactor.EnableAnalyticsUseCase
import interactor.GetChildPolicyUseCase
import interactor.PreferencesHolder
import interactor.SetUserBirthDateUseCase

/**
 * Settings-related factories, all backed by the same preferences repository.
 */
internal class SettingsModule() {

    fun provideLoadPreferencesUseCase(preferencesRepository: PreferencesRepository) =
        PreferencesHolder(preferencesRepository)

    fun provideAnalyticsUseCase(
        analyticsUtils: AnalyticsTracker,
        preferencesRepository: PreferencesRepository
    ) = EnableAnalyticsUseCase(analyticsUtils, preferencesRepository)

    /**
     * Child policy is derived from both the app configuration and stored preferences.
     */
    fun provideAppConfigUseCase(
        appConfiguration: AppConfiguration,
        preferencesRepository: PreferencesRepository
    ) = GetChildPolicyUseCase(appConfiguration, preferencesRepository)

    /**
     * Returns SetUserBirthDateUseCase; the name says save settings.
     */
    fun provideSaveSettingsUseCase(preferencesRepository: PreferencesRepository) =
        SetUserBirthDateUseCase(preferencesRepository)
}
