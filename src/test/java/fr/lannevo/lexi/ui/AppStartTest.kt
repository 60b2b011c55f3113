package fr.lannevo.lexi.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ogury.sdk.Ogury
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start through MainNavigationActivity: onboarding with its art, then the home tab and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun firstRunAsksTheBirthDateThenOpensHomeAndTheTabs() {
        AppRun.start(compose)
        AppRun.waitForText(compose, "Your birth date")
        // The welcome art, an ImageView hosted by AndroidView, is drawn: its placeholder's colour is on the screen.
        compose.waitForIdle()
        val pixels = compose.onRoot().captureToImage().toPixelMap()
        assertTrue((0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y] == Color(0xFFD8C136) } })
        compose.onNodeWithText("Validate").performClick()
        // The picker's date (2000-01-01) is stored: an adult's policy reaches the ads.
        compose.waitUntil(10_000) { Ogury.maxContentRating == "MA" }
        assertEquals(0, Ogury.childFlags)

        // Home lists the stand-in's synced sounds.
        AppRun.waitForText(compose, "Homework")
        compose.onNodeWithText("Discover").performClick()
        AppRun.waitForText(compose, "Speakers")
        compose.onNodeWithText("Settings").performClick()
        AppRun.waitForText(compose, "Gestures")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppRun.backend
        }
    }
}
