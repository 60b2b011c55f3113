/*
 * Starts MainNavigationActivity through AppRun under Robolectric and checks its first moments.
 * These are the onboarding screen with its drawn art and birth-date picker, the home and
 * bottom-bar tabs after Validate, and the review request after many plays. Ad settings and review
 * requests are read from the ad SDK's and ReviewManager's static values, and dialogs from
 * ShadowDialog.
 */
package fr.lannevo.lexi.ui

import android.app.DatePickerDialog
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.review.ReviewManager
import com.ogury.sdk.Ogury
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** The app's start through MainNavigationActivity: onboarding with its art, the home tab and the bottom bar, the review prompt. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    @Test
    fun firstRunAsksTheBirthDateThenOpensHomeAndTheTabs() {
        AppRun.start(compose)
        AppRun.waitForText(compose, "Your birth date")
        // The welcome art, an ImageView hosted by AndroidView, is drawn: its placeholder's colour is on the screen.
        compose.waitForIdle()
        val pixels = compose.onRoot().captureToImage().toPixelMap()
        // Scans every pixel for that exact colour; one match anywhere on the root passes.
        assertTrue((0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y] == Color(0xFFD8C136) } })
        compose.onNodeWithText("Validate").performClick()
        // The picker's date (2000-01-01) is stored: an adult's policy reaches the ads.
        AppRun.await("Ads not rated MA", 10_000, compose::waitForIdle) { Ogury.maxContentRating == "MA" }
        // The adult policy sets no child flags.
        assertEquals(0, Ogury.childFlags)

        // Home lists the stand-in's synced sounds.
        AppRun.waitForText(compose, "Homework")
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Speakers")
        compose.onNodeWithText("Settings").performClick()
        AppRun.waitForText(compose, "Gestures")
    }

    @Test
    fun theBirthDatePickerOpensAtEachTapOfTheField() {
        AppRun.start(compose)
        AppRun.waitForText(compose, "Your birth date")
        // Counted first, so only the dialogs these taps open are compared.
        val shown = ShadowDialog.getShownDialogs().size
        repeat(3) {
            compose.onNodeWithText("Your birth date").performClick()
            compose.waitForIdle()
            assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
        }
        // Each of the three taps must show a new picker rather than reuse the one already shown.
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun after51PlaysTheReviewFlowIsAskedForOnceAndThePromptWaits() {
        // Sounds report a 1000 ms duration, so each playRandomSound can complete under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val activity = AppRun.start(compose)
        AppRun.waitForText(compose, "Validate")
        compose.onNodeWithText("Validate").performClick()
        AppRun.waitForText(compose, "Homework")
        // The view model the activity itself uses, taken from its own store with its default
        // factory.
        val main = ViewModelProvider.create(activity, activity.defaultViewModelProviderFactory)[MainActivityViewModel::class]
        val asked = ReviewManager.requests
        // The last prompt was never stored: it counts as over 10 days old.
        repeat(51) { runBlocking { main.playRandomSound().join() } }
        // After 51 plays there must be exactly one request. The count is checked again after the
        // prompt's date is stored, so a second request fails the test.
        AppRun.await("No review flow asked for") { ReviewManager.requests == asked + 1 }
        AppRun.await("The prompt's date was not stored") { !runBlocking { main.shouldDisplayPropagandaFlow.first() } }
        assertEquals(asked + 1, ReviewManager.requests)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Starts the backend before the first application is built.
            AppRun.backend
        }
    }
}
