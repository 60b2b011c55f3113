/*
 * Turns one PreferencesRepository into six preference use cases, each built on every call, with no
 * state kept in the module itself. Observers and updaters are independent objects, so they share
 * state only through whatever repository instance the caller passes to each factory. Passing the
 * same instance to the observe and update factories is what lets them act on one set of
 * preferences.
 */
package di

import app.preferences.PreferencesRepository
import app.preferences2.ObserveIntPreferenceUseCase
import app.preferences2.ObserveLastUpdateUseCase
import app.preferences2.ObserveUserPreferencesUseCase
import app.preferences2.ShouldDisplayPropagandaUseCase
import app.preferences2.UpdatePropagandaTimestampUseCase
import app.preferences2.UpdateUserPreferencesUseCase

/**
 * Each factory wraps the preferences repository; method names are those of the
 * returned types.
 */
internal class PreferenceModule() {

    fun provideObserveIntPreferenceUseCase(preferencesRepository: PreferencesRepository) =
        ObserveIntPreferenceUseCase(preferencesRepository)

    /**
     * Returns ObserveLastUpdateUseCase, a reader.
     */
    fun provideObserveLastUpdateUseCase(preferencesRepository: PreferencesRepository) =
        ObserveLastUpdateUseCase(preferencesRepository)

    fun provideObserveUserPreferencesUseCase(preferencesRepository: PreferencesRepository) =
        ObserveUserPreferencesUseCase(preferencesRepository)

    /**
     * Returns the propaganda display check.
     */
    fun provideShouldDisplayPropagandaUseCase(preferencesRepository: PreferencesRepository) =
        ShouldDisplayPropagandaUseCase(preferencesRepository)

    /**
     * Returns the propaganda timestamp updater.
     */
    fun provideUpdatePropagandaTimestampUseCase(preferencesRepository: PreferencesRepository) =
        UpdatePropagandaTimestampUseCase(preferencesRepository)

    /**
     * Takes only the repository, like every other factory here, so this updater and the observers
     * above are tied together only by receiving the same repository instance.
     */
    fun provideUpdateUserPreferencesUseCase(preferencesRepository: PreferencesRepository) =
        UpdateUserPreferencesUseCase(preferencesRepository)
}
