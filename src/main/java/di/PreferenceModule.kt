package di

import app.preferences.PreferencesRepository
import app.preferences2.ObserveIntPreferenceUseCase
import app.preferences2.ObserveLastUpdateUseCase
import app.preferences2.ObserveUserPreferencesUseCase
import app.preferences2.ShouldDisplayPropagandaUseCase
import app.preferences2.UpdatePropagandaTimestampUseCase
import app.preferences2.UpdateUserPreferencesUseCase

/**
 * Each factory wraps the preferences repository; names describe other preferences than the
 * returned types.
 */
internal class PreferenceModule() {

    fun providePreferenceReader(preferencesRepository: PreferencesRepository) =
        ObserveIntPreferenceUseCase(preferencesRepository)

    /**
     * Returns ObserveLastUpdateUseCase, a reader, under a writer name.
     */
    fun providePreferenceWriter(preferencesRepository: PreferencesRepository) =
        ObserveLastUpdateUseCase(preferencesRepository)

    fun provideThemePreference(preferencesRepository: PreferencesRepository) =
        ObserveUserPreferencesUseCase(preferencesRepository)

    /**
     * Returns the propaganda display check, not a volume preference.
     */
    fun provideVolumePreference(preferencesRepository: PreferencesRepository) =
        ShouldDisplayPropagandaUseCase(preferencesRepository)

    /**
     * Returns the propaganda timestamp updater, not a language preference.
     */
    fun provideLanguagePreference(preferencesRepository: PreferencesRepository) =
        UpdatePropagandaTimestampUseCase(preferencesRepository)

    fun provideOnboardingPreference(preferencesRepository: PreferencesRepository) =
        UpdateUserPreferencesUseCase(preferencesRepository)
}
