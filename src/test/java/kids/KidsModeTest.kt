/*
 * Starts the whole app with config_kids_only set as a system property for the class, so it opens
 * on the speakers grid with no welcome. One test taps a speaker and checks the player's queue. The
 * other saves birth dates through a WelcomeViewModel built from the activity's component, then
 * checks the ads SDK's content rating, its child flags and the debug toast. The property is set in
 * @BeforeClass, before any activity starts, and cleared in @AfterClass.
 */
package kids

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import app.ads.BaseApplication
import com.ogury.sdk.Ogury
import fr.lannevo.lexi.SoundboxApplication
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainDispatcherRule
import fr.lannevo.lexi.ui.MainNavigationActivity
import fr.lannevo.lexi.ui.welcome.WelcomeViewModel
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The app started with the kids configuration: the speakers grid, random sounds per speaker, the ads' child policy. */
@RunWith(RobolectricTestRunner::class)
class KidsModeTest {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    /**
     * The running application, cast so that its activity component can build view models below.
     */
    private val app = RuntimeEnvironment.getApplication() as SoundboxApplication

    @Test
    fun theGridShowsTheSpeakersAndATapPlaysOneOfThatSpeakersSounds() {
        // Every media file is reported as 1000 ms long, starting at 0, so the shadow player can
        // prepare it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        AppRun.start(compose)
        listOf("Narrator", "Teacher", "Grandpa").forEach { AppRun.waitForText(compose, it) }
        val player = AppRun.player
        // Tapping repeats until the player's queue is not empty, instead of relying on one tap.
        AppRun.tapUntil(compose, { compose.onNodeWithText("Teacher") }, "No sound played") { player.queue.value.isNotEmpty() }
        // Exactly one sound, Homework, is expected in the queue after tapping Teacher.
        assertEquals(listOf("Homework"), player.queue.value.map { it.name })
    }

    @Test
    fun theAdStandInGetsTheFlagsAndRatingOfTheStoredBirthDateAndDebugShowsThem() {
        val activity: MainNavigationActivity = AppRun.start(compose)
        AppRun.waitForText(compose, "Soundbox")
        // Builds the view model map with a fresh SavedStateHandle and takes WelcomeViewModel from
        // it by class name. getValue throws if it is absent.
        val welcome = (app as BaseApplication).activityComponent(activity).getViewModelBuilder()
            .setSavedStateHandle(SavedStateHandle()).build().getViewModelMap()
            .getValue(WelcomeViewModel::class.java.name).get() as WelcomeViewModel
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())

        // Under 14: both child flags, parental guidance.
        welcome.saveDate(today.minus(10, DateTimeUnit.YEAR).minus(1, DateTimeUnit.DAY))
        // Polls the ads SDK's rating until the saved date has reached it.
        AppRun.await("Ads not rated PG", 10_000, compose::waitForIdle) { Ogury.maxContentRating == "PG" }
        assertEquals(3, Ogury.childFlags)
        // The screen's policy arrives apart from the ads': the toast shows it once it has.
        AppRun.tapUntil(compose, { compose.onNodeWithContentDescription("Debug") }, "No policy shown") {
            ShadowToast.getTextOfLatestToast()?.contains("Child policy: 3") == true
        }
        val toast = ShadowToast.getTextOfLatestToast()
        assertTrue(toast, "Child policy: 3" in toast && "content threshold: PG" in toast)

        // Under 16 only: the consent-age flag alone, teen rating.
        welcome.saveDate(today.minus(15, DateTimeUnit.YEAR).minus(1, DateTimeUnit.DAY))
        AppRun.await("Ads not rated T", 10_000, compose::waitForIdle) { Ogury.maxContentRating == "T" }
        assertEquals(2, Ogury.childFlags)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun configure() {
            // Read before any activity starts, so anything the property does on access is done by
            // then.
            AppRun.backend
            System.setProperty("config_kids_only", "true")
        }

        @JvmStatic
        @AfterClass
        fun restore() {
            // Clearing the property keeps the kids configuration from reaching later test classes.
            System.clearProperty("config_kids_only")
        }
    }
}
