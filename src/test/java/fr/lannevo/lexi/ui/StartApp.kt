package fr.lannevo.lexi.ui

import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import app.config.AppConfiguration
import java.io.File
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The README's start command (mvn -B test -Dtest=StartApp [-Dscreen=home|explore|settings]): starts the app against
 * the backend stand-in and writes the screen it shows to target/<screen>.png. On a first run that is the welcome
 * screen; a later screen is reached as a user reaches it, by giving the birth date and tapping the bottom bar. Started
 * with -Dconfig_single_button=true or -Dconfig_kids_only=true, home is the big button or the kids grid; a sound
 * tapped on home, or the big button tapped, plays.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule(order = 0)
    val main = MainDispatcherRule()

    @get:Rule(order = 1)
    val compose = AppRun.composeRule()

    @Test
    fun start() {
        // Any value other than home, explore or settings still taps Validate and captures home,
        // under that value's file name.
        val screen = System.getProperty("screen") ?: "welcome"
        val activity = AppRun.start(compose)
        val configuration = activity.appConfiguration
        // Single button takes precedence: with both properties set, the welcome path is followed.
        if (!configuration.isSingleButton && configuration.audience == AppConfiguration.Audience.KidsOnly) {
            // The kids host has no welcome: its grid of speakers.
            AppRun.waitForText(compose, "Narrator")
        } else {
            AppRun.waitForText(compose, "Validate")
            if (screen != "welcome") {
                compose.onNodeWithText("Validate").performClick()
                // The single-button host shows its button and menu, the tabbed host its home.
                if (configuration.isSingleButton) AppRun.await("No menu on the screen", 30_000, compose::waitForIdle) {
                    compose.onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty()
                } else AppRun.waitForText(compose, "Homework")
            }
        }
        when (screen) {
            // A sound tapped on home (or the big button, the one control without a label) plays and shows its picture.
            "home" -> if (configuration.isSingleButton || configuration.audience != AppConfiguration.Audience.KidsOnly) {
                // A 60 000 ms duration with no preparation delay keeps the sound playing when the
                // capture is taken.
                ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
                val sound = if (!configuration.isSingleButton) hasText("Hello")
                    else AppRun.bigButton
                // Taps are repeated because the control can show before it has a sound to play.
                AppRun.tapUntil(compose, { compose.onNode(sound) }, "No sound played") { AppRun.player.queue.value.isNotEmpty() }
            }
            "explore" -> compose.onNodeWithText("Discover").performClick()
            "settings" -> compose.onNodeWithText("Settings").performClick()
        }
        compose.waitForIdle()
        // Waiting for idle, sleeping, then waiting again gives work the rule does not track time
        // to land before the capture.
        Thread.sleep(1_000)
        compose.waitForIdle()
        val image = Image.makeFromBitmap(compose.onRoot().captureToImage().asSkiaBitmap())
        // The path is relative to the working directory.
        val file = File("target/$screen.png")
        // When encoding gives null, the run fails here instead of writing a file.
        file.writeBytes(image.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        println("Screen written to ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            AppRun.backend
        }
    }
}
