/*
 * Drives the launcher activity through AppRun under Robolectric and checks the settings tab. Each
 * test starts the app, passes the first-run Validate step in openSettings, opens hub pages with
 * openPage and returns with back. The shown state holds the activity whose content the compose
 * rule displays, so a second launch written into it replaces the screen and shows what a new start
 * keeps. Events are read from the events list of FirebaseAnalytics.getInstance, started intents
 * from the activity's Robolectric shadow, and sensor readings are sent through the shadow
 * SensorManager.
 */
package app.ui2

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.analytics.FirebaseAnalytics
import com.ogury.sdk.Ogury
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainDispatcherRule
import fr.lannevo.lexi.ui.MainNavigationActivity
import fr.lannevo.lexi.ui.shows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The settings tab from the app's start: the hub's pages, their actions, a switch kept over a new start, and what the
 * launcher activity does with the gestures, analytics and consent settings.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsNavigationTest {
    /**
     * Order 0 runs first. It starts the backend and puts Main on an unconfined dispatcher before
     * the compose rule begins. When the test finishes, it resets Main and quits the composing
     * thread's looper.
     */
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    /**
     * The rule from AppRun runs effects on its own frames and thread, and it hosts whatever
     * content AppRun.start sets.
     */
    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    /**
     * AppRun.start reads this inside the composition. Assigning a newly launched activity rekeys
     * the content, so the new activity's screen replaces the old one. It is null until start sets
     * it.
     */
    private val shown = mutableStateOf<MainNavigationActivity?>(null)


    /**
     * On a first run, the onboarding screen must be passed with Validate before Homework shows on
     * the home tab. A relaunch within the same test passes firstRun = false. Waiting for Other
     * apps ensures the hub is up before any page is opened.
     */
    private fun openSettings(firstRun: Boolean = true) {
        if (firstRun) {
            AppRun.waitForText(compose, "Validate")
            compose.onNodeWithText("Validate").performClick()
        }
        AppRun.waitForText(compose, "Homework")
        compose.onNodeWithText("Settings").performClick()
        AppRun.waitForText(compose, "Other apps")
    }

    /**
     * Taps a hub entry and waits until a node containing pageText shows, for up to the default 30
     * seconds. waitForText matches substrings, so pageText need only be part of a label.
     */
    private fun openPage(item: String, pageText: String) {
        compose.onNodeWithText(item).performClick()
        AppRun.waitForText(compose, pageText)
    }

    private fun back(pageText: String) {
        compose.onNodeWithContentDescription("Back").performClick()
        // The wait needs both conditions: the page's exact text must be gone and the hub's Other
        // apps must be back. This way, a frame still showing both screens does not end the wait.
        AppRun.await("The hub did not come back", 10_000, compose::waitForIdle) { !compose.shows(pageText) && compose.shows("Other apps") }
    }

    @Test
    fun theHubOpensEachPageAndTheirBackReturnsToIt() {
        // Set before AppRun.start so the app sees the playlist as disabled. The finally block
        // clears it so later tests in the same JVM run without it.
        System.setProperty("config_playlist_disabled", "true")
        try {
            AppRun.start(compose, shown)
            openSettings()
            // Each pair is a hub entry and a text only its page shows. The pages open one after
            // another from the same hub, so each back must restore it.
            for ((item, pageText) in listOf(
                "Gestures" to "Maracas mode", "Display" to "Parallax", "Community" to "Rate the app",
                "Playback" to "Surprise mode", "Privacy" to "Privacy policy",
            )) {
                openPage(item, pageText)
                // The configuration disables the playlist: its switch is left out.
                if (item == "Playback") assertFalse(compose.shows("Playlist mode"))
                back(pageText)
            }
        } finally {
            System.clearProperty("config_playlist_disabled")
        }
    }

    @Test
    fun actionsStartTheIntentsTheyNameAndLogTheirEvents() {
        val activity = AppRun.start(compose, shown)
        // Captured once: tap compares against the list's size before each click, so only the
        // events that tap adds are checked.
        val events = FirebaseAnalytics.getInstance(activity).events
        val app = activity.packageName
        // Each tap must add exactly one event with the given name; with null, no single event may
        // be added. The returned intent is the next one the activity started, and reading
        // nextStartedActivity consumes it.
        fun tap(text: String, event: String?): Intent {
            val logged = events.size
            compose.onNodeWithText(text).performClick()
            compose.waitForIdle()
            assertEquals(event, events.drop(logged).singleOrNull()?.first)
            return shadowOf(activity).nextStartedActivity
        }
        // Mail and share actions wrap their intent in a chooser. This checks the outer action and
        // returns the inner EXTRA_INTENT, and the !! fails if it is absent.
        fun Intent.chosen() = also { assertEquals(Intent.ACTION_CHOOSER, action) }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

        openSettings()
        // Quotes is one of the other apps from the backend's catalogue, and it can arrive after
        // the hub first shows.
        AppRun.waitForText(compose, "Quotes")
        assertEquals("market://details?id=com.example.quotes", tap("Quotes", "open_store").dataString)
        // The store event carries the tapped app's package as ITEM_ID. The last event is that one,
        // because tap allowed only one.
        assertEquals("com.example.quotes", events.last().second!!.getString(FirebaseAnalytics.Param.ITEM_ID))

        openPage("Community", "Rate the app")
        val mail = tap("Suggest a sound", "suggest_sound").chosen()
        assertEquals(listOf("feedback@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject's tag is the last segment of the package name: for a package a.b.soundbox it
        // reads "[soundbox] Suggest a sound".
        assertEquals("[${app.split(".").last()}] Suggest a sound", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("market://details?id=$app", tap("Rate the app", "rate_app").dataString)
        val share = tap("Share the app", "share_app").chosen()
        assertEquals("Try this soundbox: http://play.google.com/store/apps/details?id=$app", share.getStringExtra(Intent.EXTRA_TEXT))
        val page = tap("Community page", "open_facebook")
        assertEquals(Intent.ACTION_VIEW to "https://www.facebook.com/example.page", page.action to page.dataString)
        back("Rate the app")

        openPage("Privacy", "Privacy policy")
        // Opening the policy adds no event. Its URL carries the app's title and package as query
        // parameters.
        val policy = tap("Privacy policy", null)
        assertEquals(
            Intent.ACTION_VIEW to "http://soundboard.example/soundboxes/privacy_policy.php?title=Soundbox&package=$app",
            policy.action to policy.dataString,
        )
    }

    /**
     * Polls between frames for any toggle in the on state, because a stored value may reach the
     * switch only after the page first draws.
     */
    private fun switchedOn() = AppRun.await("No switch turned on", 10_000, compose::waitForIdle) { compose.onAllNodes(isOn()).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theParallaxSwitchIsLoggedStoredAndANewStartShowsIt() {
        val activity = AppRun.start(compose, shown)
        openSettings()
        openPage("Display", "Parallax")
        // onNode demands exactly one match, so the Display page must hold a single toggle, and it
        // starts off.
        compose.onNode(isToggleable()).assertIsOff()
        compose.onNodeWithText("Parallax").performClick()
        switchedOn()
        // Turning the switch on logs parallax_switched with a boolean value parameter holding the
        // new state.
        val (event, params) = FirebaseAnalytics.getInstance(activity).events.last()
        assertEquals("parallax_switched" to true, event to params!!.getBoolean("value"))

        // A second activity on the same application and storage. Once it is in shown, the switch
        // can only be on if the stored preference survived.
        val next = AppRun.launch()
        compose.runOnUiThread { shown.value = next }
        openSettings(firstRun = false)
        openPage("Display", "Parallax")
        switchedOn()
    }

    /** With [switch] on in the Gestures page, a reading of [sensorType] with [values] plays a synced sound. */
    private fun gesturePlaysASyncedSound(switch: String, sensorType: Int, vararg values: Float) {
        // The sensor is registered on the application's SensorManager before the app starts.
        val sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val sensor = SensorBuilder.newBuilder().setType(sensorType).setMaximumRange(5f).build()
        val sensors = shadowOf(sensorManager)
        sensors.addSensor(sensor)
        // Every media file reports a 1000 ms duration with no preparation delay, so a played sound
        // can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        AppRun.start(compose, shown)
        // Sends one reading with the given values to the listeners registered at that moment. With
        // none registered, it reaches nobody.
        fun read() = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build())
        openSettings()
        openPage("Gestures", switch)
        // Off: nothing listens, nothing plays.
        read()
        // With the switch off, the app must hold no listener, so the first reading cannot play
        // anything.
        assertTrue(sensors.listeners.isEmpty())
        compose.onNodeWithText(switch).performClick()
        AppRun.await("No sensor listened to", 10_000, compose::waitForIdle) { sensors.listeners.isNotEmpty() }
        read()
        // The player is the app's one instance, reached through AppRun.player. The single queued
        // sound must be one of the synced catalogue's names.
        AppRun.await("No sound played", 10_000, compose::waitForIdle) { AppRun.player.queue.value.isNotEmpty() }
        assertTrue(AppRun.player.queue.value.single().name in listOf("Hello", "Homework", "Good night", "Back in my day"))
        compose.onNodeWithText(switch).performClick()
        // Turning the switch back off must unregister the listener.
        AppRun.await("A sensor still listened to", 10_000, compose::waitForIdle) { sensors.listeners.isEmpty() }
    }

    /**
     * A z reading of three times Earth's gravity, about 29.4 m/s².
     */
    @Test
    fun maracasModeShakePlaysASyncedSound() =
        gesturePlaysASyncedSound("Maracas mode", Sensor.TYPE_ACCELEROMETER, 0f, 0f, 3 * SensorManager.GRAVITY_EARTH)

    /**
     * A reading of 0, below the maximum range of 5 given to the sensor.
     */
    @Test
    fun proximityModeNearReadingPlaysASyncedSound() = gesturePlaysASyncedSound("Proximity", Sensor.TYPE_PROXIMITY, 0f)

    @Test
    fun analyticsSwitchedOffStaysOffAfterANewStart() {
        val activity = AppRun.start(compose, shown)
        val analytics = FirebaseAnalytics.getInstance(activity)
        openSettings()
        openPage("Privacy", "Analytics")
        compose.onNodeWithText("Analytics").performClick()
        // Collection turns off through the choice stored by the switch.
        AppRun.await("Analytics not off", 10_000, compose::waitForIdle) { !analytics.isCollectionEnabled }

        // A new process starts with collection on; the stored choice turns it off.
        analytics.setAnalyticsCollectionEnabled(true)
        // Nothing on the Privacy page is tapped after this launch, so only the new activity's
        // start can turn collection back off.
        val next = AppRun.launch()
        compose.runOnUiThread { shown.value = next }
        openSettings(firstRun = false)
        openPage("Privacy", "Analytics")
        compose.onNode(isToggleable()).assertIsOff()
        assertFalse(analytics.isCollectionEnabled)
    }

    @Test
    fun theConsentCardAsksTheAdSdkForConsent() {
        val activity = AppRun.start(compose, shown)
        openSettings()
        openPage("Privacy", "Manage consent for personalised ads")
        compose.onNodeWithText("Manage consent for personalised ads").performClick()
        // consentAskedBy holds the activity that asked for consent, and it must be the one on
        // screen.
        AppRun.await("Consent not asked for", 10_000, compose::waitForIdle) { Ogury.consentAskedBy == activity }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Reading the lazy property starts the backend once per JVM. It also sets the base-URL
            // property before Robolectric builds the application for the first test.
            AppRun.backend
        }
    }
}
