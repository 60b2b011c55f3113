/*
 * Backs a settings screen by exposing the user preferences, the app list, the birth date and the
 * child policy, and by passing changes on to use cases. userPreferences starts at a default value
 * and is replaced by every value the observed preferences flow emits, for the whole life of the
 * view model. Writes run as coroutines in viewModelScope, so callers do not wait for them.
 */
package fr.lannevo.lexi.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.UserPreferences
import app.preferences2.ObserveLastUpdateUseCase
import app.preferences2.ObserveUserPreferencesUseCase
import app.preferences2.UpdateUserPreferencesUseCase
import app.sounds2.SoundListUseCase
import interactor.EnableAnalyticsUseCase
import interactor.GetChildPolicyUseCase
import interactor.PreferencesHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.appinfo.AppInfo as GetAppsUseCase

class SettingsViewModel(
    getUserPreferencesUseCase: ObserveUserPreferencesUseCase,
    getUserBirthDate: ObserveLastUpdateUseCase,
    getAppsUseCase: GetAppsUseCase,
    private val enableAnalyticsUseCase: EnableAnalyticsUseCase,
    private val updateUserPreferencesUseCase: UpdateUserPreferencesUseCase,
    private val clearSoundCacheUseCase: SoundListUseCase,
    private val clearUserBirthDateUseCase: PreferencesHolder,
    getChildPolicyUseCase: GetChildPolicyUseCase,
) : ViewModel() {
    /**
     * The default UserPreferences() gives the UI a value before the first emission arrives.
     */
    val userPreferences = MutableStateFlow(UserPreferences())
    val apps = getAppsUseCase.getApps()

    /**
     * Null until the first emission; the upstream flow runs only while something collects it.
     */
    private val birthDate =
        getUserBirthDate.observe()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    private val childPolicy = getChildPolicyUseCase.getChildPolicy()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        // This collection stays active until the view model is cleared, whether or not the UI is
        // observing.
        viewModelScope.launch {
            getUserPreferencesUseCase.observe().collect {
                userPreferences.value = it
            }
        }
    }

    fun enableAnalytics(analytics: Boolean) {
        viewModelScope.launch { enableAnalyticsUseCase.updateAnalyticsEnabled(analytics) }
    }

    /**
     * The parameter hides the userPreferences property, so the flow changes only when the observed
     * preferences flow emits the saved value back.
     */
    fun updateUserPreferences(userPreferences: UserPreferences) {
        viewModelScope.launch {
            updateUserPreferencesUseCase(userPreferences)
        }
    }
}
