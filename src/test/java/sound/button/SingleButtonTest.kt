/*
 * Starts the whole app with config_single_button set for the class, passes the welcome screen, and
 * waits for the Menu control before tapping the unlabeled big button. The first test follows a
 * sound to its end on the main looper, then opens settings and switches parallax on. It then
 * launches a new activity and shows it through shown, the state handed to AppRun.start, to check
 * the view that activity exposes. player is read lazily, so AppRun.player is first reached after
 * the app has been started.
 */
package sound.button

import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.media.SoundPlayer
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainDispatcherRule
import fr.lannevo.lexi.ui.MainNavigationActivity
import fr.lannevo.lexi.ui.shows
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import wd.ButtonView

/** The app started with the single-button configuration: welcome first, then the big random-sound button. */
@RunWith(RobolectricTestRunner::class)
class SingleButtonTest {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    private val player: SoundPlayer by lazy { AppRun.player }


    /**
     * Passed to AppRun.start. The first test later sets it to a newly launched activity so that
     * activity is shown.
     */
    private val shown = mutableStateOf<MainNavigationActivity?>(null)

    private fun startAtTheButton(): MainNavigationActivity {
        // Each file is reported as 1000 ms long, which the 1100 ms looper advance below outlasts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = AppRun.start(compose, shown)
        AppRun.waitForText(compose, "Validate")
        compose.onNodeWithText("Validate").performClick()
        AppRun.await("No menu on the screen", 10_000, compose::waitForIdle) { compose.onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
        return activity
    }

    /** Taps the big button (the one control without a label) until the synced catalogue gives it a sound. */
    private fun tapUntilPlaying() {
        val button = compose.onNode(AppRun.bigButton)
        AppRun.tapUntil(compose, { button }, "No sound played") { player.queue.value.isNotEmpty() }
    }

    @Test
    fun aTapPlaysARandomSoundUntilItEndsTheMenuOpensSettingsAndTheViewGoesToTheActivityWithParallaxOffOrOn() {
        val activity = startAtTheButton()
        // The !! fails if the activity has not handed a view over yet.
        val view = activity.parallaxView!!
        // Parallax is off by default: the view is handed over with its content out of the effect.
        assertFalse((view.getChildAt(0).layoutParams as ButtonView.LayoutParams).enabled)

        tapUntilPlaying()
        assertEquals(1, player.queue.value.size)
        // The player is cast to MediaPlayer, so the test expects the app's SoundPlayer to be one.
        assertTrue((player as MediaPlayer).isPlaying)
        assertTrue(runBlocking { player.playing.first() })
        // Advancing the main looper by 1100 ms, past the 1000 ms duration, lets the shadow player
        // finish the sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        AppRun.await("The sound went on playing", 5_000, compose::waitForIdle) { !runBlocking { player.playing.first() } }
        // Once the sound has finished, it has left the queue.
        assertTrue(player.queue.value.isEmpty())

        compose.onNodeWithContentDescription("Menu").performClick()
        AppRun.waitForText(compose, "Gestures")

        // Parallax switched on: a new start hands the view over with its content in the effect.
        compose.onNodeWithText("Display").performClick()
        AppRun.waitForText(compose, "Parallax")
        compose.onNodeWithText("Parallax").performClick()
        // Waits for any toggle node that reports on, here the Parallax switch.
        AppRun.await("No switch turned on", 10_000, compose::waitForIdle) { compose.onAllNodes(isOn()).fetchSemanticsNodes().isNotEmpty() }
        val next = AppRun.launch()
        // The activity switch is made on the UI thread, as a change to Compose state.
        compose.runOnUiThread { shown.value = next }
        // The new activity sets parallaxView only after some delay, hence the polling.
        AppRun.await("No parallax view set", 10_000, compose::waitForIdle) { next.parallaxView != null }
        assertTrue((next.parallaxView!!.getChildAt(0).layoutParams as ButtonView.LayoutParams).enabled)
    }

    @Test
    fun shareOpensTheSheetOfTheCurrentSound() {
        startAtTheButton()
        val sounds = listOf("Hello", "Homework", "Back in my day", "Good night")
        // Share is tapped until the sheet with "Set as ringtone" appears.
        AppRun.tapUntil(compose, { compose.onNodeWithContentDescription("Share") }, "No sheet opened") { compose.shows("Set as ringtone") }
        // single throws unless exactly one of the four titles is on the screen, the current
        // sound's.
        sounds.single { compose.shows(it) }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun configure() {
            AppRun.backend
            // Set before any activity starts, so the app reads the single-button configuration.
            System.setProperty("config_single_button", "true")
        }

        @JvmStatic
        @AfterClass
        fun restore() {
            // Cleared so that later test classes do not start in the single-button configuration.
            System.clearProperty("config_single_button")
        }
    }
}
