package fr.lannevo.lexi.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ogury.sdk.Ogury
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start through MainNavigationActivity: onboarding, then the home tab and the bottom bar. */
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
