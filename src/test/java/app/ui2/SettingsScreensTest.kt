/*
 * Composes single settings pages in a compose test without an activity. App wraps each page in the
 * app's theme with the TestGraph application as LocalContext, and SettingsViewModel instances come
 * from the graph. Stored preferences are read back through the application's user-preference use
 * case, labels come from string resources, and collection state from the Firebase SDKs. setUp and
 * tearDown give each test a fresh graph and Main dispatcher. tearDown also clears every view model
 * made through viewModel and restores the default night mode, so no collector or theme leaks into
 * the next test.
 */
package app.ui2

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ads.TestGraph
import app.config.AppConfiguration
import app.locals.LocalDarkTheme
import app.model.UserPreferences
import app.platform.AnalyticsTracker
import app.theme.AppParameters
import app.theme.AppTheme
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainActivityViewModel
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings pages as the app joins them: view models from the app's component (TestGraph), the
 * backend stand-in behind it, and the app's theme around them.
 */
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * Rebuilt in setUp for each test. context and tracker read it on every access, so they follow
     * the current graph.
     */
    private lateinit var graph: TestGraph
    private val context get() = graph.app
    /**
     * A new tracker on each read, built on FirebaseAnalytics for the graph's application and on
     * the Crashlytics instance.
     */
    private val tracker get() = AnalyticsTracker(FirebaseAnalytics.getInstance(context), FirebaseCrashlytics.getInstance())

    @Before
    fun setUp() {
        // The compose test composes on its own thread: the view models' Main must not wait for the Android looper.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph = TestGraph()
    }

    @After
    fun tearDown() {
        // Clearing the view models stops their collectors before the next test's app starts.
        ViewModelStore().apply { viewModels.forEachIndexed { index, viewModel -> put("$index", viewModel) } }.clear()
        graph.close()
        Dispatchers.resetMain()
        // The theme test changes the process-wide night mode; this resets it to follow the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Every view model created by this test, in creation order, for tearDown to clear.
     */
    private val viewModels = mutableListOf<ViewModel>()

    private inline fun <reified VM : ViewModel> viewModel() = graph.viewModel<VM>().also { viewModels += it }

    private fun newViewModel() = viewModel<SettingsViewModel>()

    @Composable
    private fun App(content: @Composable () -> Unit) =
        CompositionLocalProvider(LocalContext provides context) {
            // The theme gets a tracker and a configuration built from the application, as the
            // app's screens get them.
            AppTheme(AppParameters(tracker, AppConfiguration(context)), content)
        }

    /**
     * Blocks for the first emission of the stored preferences, which is their value at the time of
     * the call.
     */
    private fun stored() = runBlocking { context.getUserPreferencesUseCase.observe().first() }

    private fun label(id: Int) = context.getString(id)

    @Test
    fun gestureSwitchesShowTheStoredValuesAndStoreTheNewOnes() {
        AppRun.composeTest().runTest {
            // remember keeps one view model across recompositions. Without it, each recomposition
            // would create and record another.
            setContent { App { GesturesSettingsContent(remember { newViewModel() }, onBack = {}) } }
            // The Gestures page holds two toggles. The checks below show index 0 is maracas and
            // index 1 is proximity.
            AppRun.await("Not two switches", 5_000, this::waitForIdle) { onAllNodes(isToggleable()).fetchSemanticsNodes().size == 2 }
            onAllNodes(isToggleable())[1].assertIsOff()
            // A value stored while the page shows, as stored values arrive after it first shows.
            newViewModel().updateUserPreferences(UserPreferences(isProximityMode = true))
            // The value is written by a second view model, so the page's own view model must pick
            // it up from storage.
            AppRun.await("No switch turned on", 5_000, this::waitForIdle) { onAllNodes(isOn()).fetchSemanticsNodes().isNotEmpty() }
            onAllNodes(isToggleable())[1].assertIsOn()
            onAllNodes(isToggleable())[0].assertIsOff()

            // Tapping the maracas switch must store isMaracasMode while keeping the proximity
            // value written before.
            onNodeWithText(label(R.string.setttings_maracas_title)).performClick()
            AppRun.await("Maracas mode not stored", 5_000, this::waitForIdle) { stored().isMaracasMode }
        }
        // Comparing with a UserPreferences that sets only these two fields means every other field
        // is still at its default.
        assertEquals(UserPreferences(isMaracasMode = true, isProximityMode = true), stored())

        // A new page shows what was stored.
        AppRun.composeTest().runTest {
            setContent { App { PlaySettingsContent(remember { newViewModel() }, onBack = {}) } }
            AppRun.await("Not two switches", 5_000, this::waitForIdle) { onAllNodes(isToggleable()).fetchSemanticsNodes().size == 2 }
            // The switch on at index 1 comes only from the preferences stored in the previous
            // block.
            onAllNodes(isToggleable())[0].assertIsOff()
            onAllNodes(isToggleable())[1].assertIsOn()
            onNodeWithText(label(R.string.setttings_surprise_title)).performClick()
            AppRun.await("Surprise mode not stored", 5_000, this::waitForIdle) { stored().isSurpriseMode }
        }
        // Storing surprise mode keeps the maracas value written by the other page.
        assertTrue(stored().isMaracasMode)
    }

    @Test
    fun themeChoiceSetsTheNightModeAndTheThemeFollows() {
        // The main activity's view model applies the stored choice.
        viewModel<MainActivityViewModel>()
        // Written on every composition of App's content, so it holds the theme's latest dark flag.
        var dark: Boolean? = null
        AppRun.composeTest().runTest {
            setContent {
                App {
                    dark = LocalDarkTheme.current
                    SettingsContent(remember { newViewModel() }, onBack = {})
                }
            }
            // Tapping the dark-theme entry opens a chooser titled with choose_a_theme, which
            // closes once a theme is picked.
            onNodeWithText(label(R.string.setttings_dark_title)).performClick()
            onNodeWithText(label(R.string.choose_a_theme)).assertExists()
            onNodeWithText(label(R.string.theme_dark)).performClick()
            // Picking dark must set AppCompat's default night mode to yes, through the stored
            // choice that MainActivityViewModel applies.
            AppRun.await("Night mode not on", 5_000, this::waitForIdle) { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
            onNodeWithText(label(R.string.choose_a_theme)).assertDoesNotExist()
            // One more idle pass lets the content recompose with the new LocalDarkTheme before
            // dark is read.
            waitForIdle()
            assertEquals(true, dark)
            assertEquals(2, stored().darkMode)

            onNodeWithText(label(R.string.setttings_dark_title)).performClick()
            onNodeWithText(label(R.string.theme_light)).performClick()
            AppRun.await("Night mode not off", 5_000, this::waitForIdle) { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO }
            waitForIdle()
            assertEquals(false, dark)
        }
    }

    @Test
    fun analyticsSwitchStoresTheChoiceAndTurnsCollectionOffAndOn() {
        AppRun.composeTest().runTest {
            setContent { App { PrivacySettingsContent(remember { newViewModel() }, onChangePrivacyClicked = {}, onBack = {}) } }
            // Analytics starts on, so the switch must show on before the tap turns it off.
            AppRun.await("No switch turned on", 5_000, this::waitForIdle) { onAllNodes(isOn()).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText(label(R.string.analytics_title)).performClick()
            // The choice is stored first, then collection is switched.
            AppRun.await("Analytics not off", 5_000, this::waitForIdle) { !FirebaseAnalytics.getInstance(context).isCollectionEnabled }
            assertFalse(stored().isAnalytics)
            // The same switch also sets Crashlytics collection.
            assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)

            onNodeWithText(label(R.string.analytics_title)).performClick()
            AppRun.await("Analytics not on", 5_000, this::waitForIdle) { FirebaseAnalytics.getInstance(context).isCollectionEnabled }
            assertTrue(stored().isAnalytics)
        }
    }

    @Test
    fun hubListsTheOtherAppsWithTheirBannersFromTheBackend() {
        AppRun.composeTest().runTest {
            setContent {
                // The six empty lambdas fill the hub's other callbacks, which this test does not
                // use.
                App { SettingsContent(remember { newViewModel() }, {}, {}, {}, {}, {}, {}, onBack = {}) }
            }
            onNodeWithText(label(R.string.other_apps)).assertExists()
            // Quotes comes from the catalogue the view model loads from the backend, so it shows
            // only after that load.
            AppRun.await("No \"Quotes\" on the screen", 10_000, this::waitForIdle) { onAllNodesWithText("Quotes").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("Another soundbox").assertExists()
            // Its own banner, fetched from the backend the base-URL setting names, gives the image its size (the stand-in's
            // is 8 pixels wide; an image that could not be read fills the card).
            AppRun.await("No banner for \"Quotes\"", 10_000, this::waitForIdle) {
                // Several nodes may carry the description; one sized from the banner is enough.
                onAllNodesWithContentDescription("Quotes", useUnmergedTree = true).fetchSemanticsNodes().any { it.size.width == 8 }
            }
        }
    }
}
