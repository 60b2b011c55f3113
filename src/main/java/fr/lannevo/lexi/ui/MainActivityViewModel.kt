/*
 * Holds the main screen's state: it exposes playback and propaganda flows, mirrors three
 * preference switches into state flows, and keeps the app's night mode in step with stored
 * preferences. Construction starts a sound synchronization and a preference collector on
 * viewModelScope, both cancelled when the ViewModel is cleared. Each action method launches one
 * use case call and returns its Job.
 */
package fr.lannevo.lexi.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences2.ObserveLastUpdateUseCase
import app.preferences2.ObserveUserPreferencesUseCase
import app.preferences2.ShouldDisplayPropagandaUseCase
import app.preferences2.UpdatePropagandaTimestampUseCase
import app.sounds2.SynchronizeSoundsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import interactor.ObserveSoundPlayingUseCase
import interactor.PlayRandomSoundUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.logging.Logger

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    getUserPreferencesUseCase: ObserveUserPreferencesUseCase,
    shouldDisplayPropagandaUseCase: ShouldDisplayPropagandaUseCase,
    getPlayingStatusUseCase: ObserveSoundPlayingUseCase,
    private val updatePropagandaDateUseCase: UpdatePropagandaTimestampUseCase,
    private val playRandomSoundUseCase: PlayRandomSoundUseCase,
    private val synchronizeSoundsUseCase: SynchronizeSoundsUseCase,
    private val getUserBirthDate: ObserveLastUpdateUseCase
) : ViewModel() {
    val shouldDisplayPropagandaFlow = shouldDisplayPropagandaUseCase()
    val playingStatusFlow = getPlayingStatusUseCase.observePlaybackState()

    /**
     * Each of these starts as false until the collector in init delivers the first preferences
     * value, so observers may briefly see false.
     */
    val proximityModeState = MutableStateFlow(false)
    val maracasModeState = MutableStateFlow(false)
    val analyticsEnabledState = MutableStateFlow(false)

    init {
        synchronizeSounds()
        viewModelScope.launch {
            getUserPreferencesUseCase
                .observe()
                .collect { userPreferences ->
                    Logger.log("User preferences has changed")
                    Logger.log("Night mode : ${userPreferences.darkMode}")
                    // The global mode is only changed when it differs; a null darkMode never
                    // equals the current Int mode, so each emission with null reapplies
                    // follow-system.
                    if (userPreferences.darkMode != AppCompatDelegate.getDefaultNightMode()) {
                        AppCompatDelegate.setDefaultNightMode(
                            userPreferences.darkMode
                                ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        )
                    }
                    // These three copies are refreshed on every preferences emission, whether or
                    // not the night mode changed.
                    proximityModeState.value = userPreferences.isProximityMode
                    maracasModeState.value = userPreferences.isMaracasMode
                    analyticsEnabledState.value = userPreferences.isAnalytics
                }
        }
    }

    fun notifyPropagandaDate() = viewModelScope.launch {
        updatePropagandaDateUseCase()
    }

    fun playRandomSound() = viewModelScope.launch {
        playRandomSoundUseCase.playRandomSound()
    }

    /**
     * Suspends until the first value of the observed flow and returns true when that value is
     * null; later emissions are ignored.
     */
    suspend fun shouldDisplayOnboarding(): Boolean {
        return getUserBirthDate.observe().map { it == null }.first()
    }

    fun synchronizeSounds() = viewModelScope.launch {
        synchronizeSoundsUseCase()
    }
}
