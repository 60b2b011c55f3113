package fr.lannevo.lexi.ui

import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.InternalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SkikoComposeUiTest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.DesktopComposeTestRule
import androidx.compose.ui.test.performClick
import app.media.SoundPlayer
import app.network.KmmHttpClient
import backend.BackendStandIn
import fr.lannevo.lexi.SoundboxApplication
import fr.lannevo.lexi.utils.FavSoundWidgetProvider
import java.awt.EventQueue
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The app as a user starts it: the backend stand-in serves the catalogue, the manifest's application and
 * MainNavigationActivity start with the real component, and the compose rule hosts the content the activity set.
 */
object AppRun {
    /** Started before the application (Robolectric builds it before each test), which reads the backend's address. */
    val backend: BackendStandIn by lazy {
        // The property is set inside the lazy block, so it exists before the first read returns.
        BackendStandIn(File("stubs/backend/data")).also { System.setProperty(KmmHttpClient.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /**
     * The compose rule of the app's screens. The test API's own rule runs effects unconfined: a flow that emits on a
     * database or HTTP thread wrote the screen's state there while the rule's thread measured the screen, and a lazy
     * list then failed or kept its old items. Here effects run on the rule's frames, on its thread, as an app's run on
     * its main thread.
     */
    @OptIn(InternalTestApi::class, ExperimentalTestApi::class)
    fun composeRule(): ComposeContentTestRule = DesktopComposeTestRule::class.java
        .getDeclaredConstructor(SkikoComposeUiTest::class.java).apply { isAccessible = true }.newInstance(composeTest())

    /** The test API's compose test (runComposeUiTest's) with its effects on its frames, as in [composeRule]. */
    @OptIn(InternalTestApi::class, ExperimentalTestApi::class, InternalComposeUiApi::class)
    fun composeTest() = SkikoComposeUiTest(semanticsOwnerListener = null, coroutineDispatcher = StandardTestDispatcher())

    /** The rule shows the content of the activity in [shown]: a new start ([launch]) put there replaces it. */
    fun start(compose: ComposeContentTestRule, shown: MutableState<MainNavigationActivity?> = mutableStateOf(null)): MainNavigationActivity {
        // [shown] is filled before setContent, so the content's first composition finds an
        // activity.
        val activity = launch().also { shown.value = it }
        // Views and dialogs that the screens build need a looper on the thread that composes.
        EventQueue.invokeAndWait { if (Looper.myLooper() == null) Looper.prepare() }
        // key() drops the old composition and its remembered state when [shown] changes. The !!
        // calls fail if there is no activity or no content.
        compose.setContent { key(shown.value) { shown.value!!.content!!() } }
        return activity
    }

    fun launch(): MainNavigationActivity {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainNavigationActivity::class.java).setup().get()
        // The activity sets its content after setup returns, so this polls with no frames in
        // between, up to the default 30 s.
        await("The activity set no content") { activity.content != null }
        return activity
    }

    /**
     * Waits until [done], running [between] (the screen's frames, as `compose::waitForIdle`, or nothing) between
     * checks, and fails with [failure] at the timeout: the test API's own waitUntil never gives up.
     */
    fun await(failure: String, timeoutMillis: Long = 30_000, between: () -> Unit = {}, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            // Throws IllegalStateException with [failure] and the waited time once the deadline
            // has passed.
            check(System.currentTimeMillis() < deadline) { "$failure (waited $timeoutMillis ms)" }
            between()
            Thread.sleep(20)
        }
    }

    /** The app's one player, as the widget gets it. */
    val player: SoundPlayer
        get() = FavSoundWidgetProvider().also {
            (RuntimeEnvironment.getApplication() as SoundboxApplication).component.injectFavSoundWidgetProvider(it)
        }.soundPlayer

    /** Taps [node] until [done]: the synced catalogue may reach the screen after the first taps. */
    fun tapUntil(compose: ComposeContentTestRule, node: () -> SemanticsNodeInteraction, failure: String, done: () -> Boolean) {
        // Fixed 30 s limit. Each try taps, waits for idle, then pauses 100 ms.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { failure }
            node().performClick()
            compose.waitForIdle()
            Thread.sleep(100)
        }
    }

    /** The single-button host's big button: its one control without a label. */
    val bigButton = hasClickAction() and !hasContentDescription("Menu") and !hasContentDescription("Share")

    fun waitForText(compose: ComposeContentTestRule, text: String, timeoutMillis: Long = 30_000) =
        await("No \"$text\" on the screen", timeoutMillis, compose::waitForIdle) {
            // Matches substrings, unlike [shows], which needs the exact text.
            compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
}

/** Whether a node shows exactly [text]. */
fun ComposeContentTestRule.shows(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

/** Dispatchers.Main off the Android looper, so that the compose rule's thread and the view models meet. */
@OptIn(ExperimentalCoroutinesApi::class)
class MainDispatcherRule : TestWatcher() {
    override fun starting(description: Description) {
        // Starts the backend before Robolectric builds the application that reads its address.
        AppRun.backend
        // Unconfined: coroutines launched on Main start at once on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    override fun finished(description: Description) {
        Dispatchers.resetMain()
        // Views drawn on the composing thread leave a Choreographer on its looper, which never loops: quit, so that
        // Robolectric's reset after the test skips it instead of waiting for it.
        EventQueue.invokeAndWait { Looper.myLooper()?.quit() }
    }
}
