/*
 * Tests the favourite-sound widget against Robolectric's AppWidgetManager shadow. A widget is
 * created on the large layout and bound to a sound, either through WidgetConfigurationViewModel or
 * through WidgetConfigurationActivity. It is then driven by broadcasts handed straight to
 * FavSoundWidgetProvider.onReceive. Results are read back from the views the host inflates and,
 * for the resize case, from the app's SQLite database. Fields are built in declaration order for
 * each test instance: the graph, a synced first sound, the host, then the widget id. The graph is
 * closed after every test.
 */
package fr.lannevo.lexi.utils

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ads.TestGraph
import app.model.Sound
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.WidgetConfigurationActivity
import fr.lannevo.lexi.ui.WidgetConfigurationViewModel
import fr.lannevo.south_park.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home-screen widget and its configuration, on Robolectric's widget host. */
@RunWith(RobolectricTestRunner::class)
class FavSoundWidgetTest {
    private val graph = TestGraph()
    private val sound = graph.sync().allSounds.value.first()
    /**
     * Recreating views on every update makes each update give a new View object.
     * aResizedWidgetKeepsItsTap relies on that identity change to detect the update.
     */
    private val host = shadowOf(AppWidgetManager.getInstance(graph.app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
    private val widgetId = host.createWidget(AppWidgetProvider::class.java, R.layout.widget_large)

    @After
    fun tearDown() = graph.close()

    /**
     * Reads a TextView from the widget's current layout. The !! fails the test if the layout has
     * no view with that id.
     */
    private fun text(id: Int) = host.getViewFor(widgetId).findViewById<TextView>(id)!!.text.toString()

    /**
     * Calls onReceive on a fresh provider instead of sending the intent through the system, so
     * only the action and the extras decide what it does.
     */
    private fun broadcast(action: String, extras: Bundle.() -> Unit) =
        FavSoundWidgetProvider().onReceive(graph.app, Intent(action).putExtras(Bundle().apply(extras)))

    /**
     * The widget's play action, carrying the widget id as its only extra.
     */
    private fun tap() = broadcast("fr.lannevo.WIDGET_PLAY_SOUND") { putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId) }

    private fun configure(sound: Sound) {
        graph.viewModel<WidgetConfigurationViewModel>().registerWidget(widgetId, sound)
        // The widget shows the sound's text wrapped in double quotes. Waiting for that text shows
        // the registration has reached the view.
        graph.awaitTrue { text(R.id.text) == "\"${sound.text}\"" }
    }

    @Test
    fun aConfiguredWidgetShowsItsSoundAndPlaysItOnTap() {
        configure(sound)
        // Speaker names are expected joined by a comma and a space, so the list A, B is shown as
        // "A, B".
        assertEquals(sound.speakerNames!!.joinToString(", "), text(R.id.speakers))
        tap()
        graph.awaitTrue { graph.player.isPlaying }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun choosingASoundInTheConfigurationBindsItAndReturnsOk() {
        val intent = Intent(graph.app, WidgetConfigurationActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = Robolectric.buildActivity(WidgetConfigurationActivity::class.java, intent).setup().get()
        // Until a sound is chosen, the activity's result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        AppRun.composeTest().runTest {
            // Renders the activity's composable content in its own compose test so its nodes can
            // be clicked. content!! fails if the activity set no content.
            setContent { activity.content!!() }
            AppRun.await("The sound's name not on the screen", 30_000, this::waitForIdle) { onAllNodesWithText(sound.name).fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText(sound.name).performClick()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent must carry the same widget id. The 0 here is only the default when the
        // extra is absent.
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)
        graph.awaitTrue { text(R.id.text) == "\"${sound.text}\"" }
    }

    @Test
    fun aWidgetWhoseSoundIsGoneForgetsItAndOpensTheConfiguration() {
        configure(sound)
        // Removing the sound's file makes the next tap find the sound unplayable.
        File(sound.path!!).delete()
        tap()
        // Waits until the provider has started an activity, then checks it is the configuration
        // screen for this same widget.
        val started = graph.await { shadowOf(graph.app).nextStartedActivity }
        assertEquals(WidgetConfigurationActivity::class.java.name, started.component?.className)
        assertEquals(widgetId, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // A manual update redraws the widget, which now shows the no-sound text because its
        // binding was dropped.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE) { putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)) }
        graph.awaitTrue { text(R.id.text) == "Aucun son pour ce widget" }
    }

    @Test
    fun aResizedWidgetKeepsItsTap() {
        configure(sound)
        val before = host.getViewFor(widgetId)
        broadcast(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) {
            putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            putBundle(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250) })
        }
        // Waits until the host holds a different view object, meaning the options change caused an
        // update.
        val after = graph.await { host.getViewFor(widgetId).takeIf { it !== before } }
        // The rebuilt root must still have a click listener, so taps keep working after the
        // resize.
        assertTrue(shadowOf(after.findViewById<View>(R.id.widget_root)!!).onClickListener != null)
        // Opens the app's database file directly through JDBC. A minimum width of 250 is expected
        // to be stored as 4 in this widget's row.
        val db = java.sql.DriverManager.getConnection("jdbc:sqlite:" + graph.app.getDatabasePath("soundbox.db"))
        val row = db.prepareStatement("SELECT columns FROM appWidgetInfoEntity WHERE id = ?").apply { setInt(1, widgetId) }.executeQuery()
        // next() moves onto the first row, and getInt(1) reads its first selected column.
        assertEquals(4, row.apply { next() }.getInt(1))
        db.close()
    }
}
