/*
 * Hosts the Compose app and connects it to device features. It injects its dependencies from the
 * application's activity component, picks the start screen from the view model, and passes share
 * and consent actions to the UI. While resumed, it listens to the proximity sensor and the
 * accelerometer when their switches are on, and plays a random sound when one triggers. It also
 * copies the analytics setting into the tracker and runs the review flow when the view model asks
 * for it.
 */
package fr.lannevo.lexi.ui

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.AdDealer
import app.ads.BaseApplication
import app.config.AppConfiguration
import app.model.Sound
import app.platform.AnalyticsTracker
import app.platform.launchReviewFlow
import app.theme.AppParameters
import com.ogury.sdk.Ogury
import kotlin.math.sqrt
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import wd.ButtonView

/** The launcher activity: the app's navigation, with the welcome screen first until a birth date is given. */
class MainNavigationActivity : ComponentActivity() {
    /**
     * MainNavigationInjector sets these three fields during onCreate; reading any of them before
     * injection throws.
     */
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var appConfiguration: AppConfiguration
    lateinit var adDealerFactory: AdDealer.AdDealerFactory

    private val component by lazy { (application as BaseApplication).activityComponent(this) }
    /**
     * View models of this activity come from the component's factory. Being lazy, the application
     * component is looked up only after the activity is attached.
     */
    override val defaultViewModelProviderFactory by lazy { component.getViewModelFactory().build() }
    private val viewModel: MainActivityViewModel by viewModels()
    lateinit var adDealer: AdDealer

    /** The single button's view, which the parallax effect moves. */
    var parallaxView: ButtonView? = null

    private val sensorManager by lazy { getSystemService(SENSOR_SERVICE) as SensorManager }

    /** Plays a random sound when the phone is shaken (maracas mode) or something comes near it (proximity mode). */
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            val values = event.values
            // Proximity triggers when the distance reads below the sensor's maximum range, meaning
            // something is near. Otherwise the acceleration magnitude is divided by g: at rest it
            // is about 9.81 / 9.81 = 1, while a shake reading of (20, 15, 10) gives about 26.93 /
            // 9.81 ≈ 2.75, just above 2.7.
            val triggered = if (event.sensor.type == Sensor.TYPE_PROXIMITY) values[0] < event.sensor.maximumRange
            else sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]) /
                SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD_GRAVITY
            if (triggered) viewModel.playRandomSound()
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because adDealerFactory and the fields passed to LexiApp are
        // lateinit.
        component.injectMainNavigationActivity(this)
        adDealer = adDealerFactory.create(this)
        // Content is set only after the suspending onboarding check returns, so the first frame
        // already starts on the right screen.
        lifecycleScope.launch {
            val startAtWelcome = viewModel.shouldDisplayOnboarding()
            setContent {
                LexiApp(AppParameters(analyticsTracker, appConfiguration), ::shareSound, ::manageConsent, startAtWelcome) { parallaxView = it }
            }
        }
        listenWhileResumed(viewModel.proximityModeState, Sensor.TYPE_PROXIMITY)
        listenWhileResumed(viewModel.maracasModeState, Sensor.TYPE_ACCELEROMETER)
        lifecycleScope.launch { viewModel.analyticsEnabledState.collect(analyticsTracker::setCollectionEnabled) }
        lifecycleScope.launch {
            viewModel.shouldDisplayPropagandaFlow.filter { it }.collect {
                launchReviewFlow()
                viewModel.notifyPropagandaDate()
            }
        }
    }

    /** Listens to the sensor while the activity is resumed and the switch is on. */
    private fun listenWhileResumed(switch: StateFlow<Boolean>, sensorType: Int) = lifecycleScope.launch {
        // On a device without this sensor type, listening is skipped entirely.
        val sensor = sensorManager.getDefaultSensor(sensorType) ?: return@launch
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            try {
                switch.collect { on ->
                    if (on) sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI)
                    else sensorManager.unregisterListener(sensorListener, sensor)
                }
            } finally {
                // Runs when the activity leaves the resumed state and the collection is cancelled,
                // so no listener stays registered after a pause.
                sensorManager.unregisterListener(sensorListener, sensor)
            }
        }
    }

    private fun shareSound(sound: Sound) {
        val send = Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(sound.fileUrl))
        startActivity(Intent.createChooser(send, sound.name))
    }

    /** The privacy page's consent card: the ad SDK asks for the user's consent. */
    private fun manageConsent() = Ogury.askForConsent(this)

    private companion object {
        /** The acceleration, in g, above which the phone counts as shaken. */
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
    }
}
