package app.ads

import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.KmmHttpClient
import backend.BackendStandIn
import fr.lannevo.lexi.SoundboxApplication
import fr.lannevo.lexi.ui.AppRun
import fr.lannevo.lexi.ui.MainActivityViewModel
import fr.lannevo.lexi.ui.home.HomeViewModel
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The app as Robolectric starts it (manifest application, real component), its backend the
 * stand-in serving a copy of stubs/backend/data; view models come from the component's map.
 */
class TestGraph : AutoCloseable {
    val app = RuntimeEnvironment.getApplication() as SoundboxApplication
    /**
     * The backend serves a temporary copy, so a test that edits its files never changes
     * stubs/backend/data.
     */
    private val data = Files.createTempDirectory("backend").toFile()
        .also { File("stubs/backend/data").copyRecursively(it) }
    private val backend = BackendStandIn(data)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val collectors = mutableListOf<Job>()
    /**
     * Saved before init overrides it, so close can restore this value, or clear the property if
     * there was none.
     */
    private val appRunBackendUrl = System.getProperty(KmmHttpClient.BASE_URL_PROPERTY)

    init {
        // Set before activityComponent below, since initializers and init blocks run in textual
        // order; anything that reads the property while the component is built sees this backend.
        System.setProperty(KmmHttpClient.BASE_URL_PROPERTY, backend.baseUrl)
    }

    val activityComponent = app.activityComponent(activity)

    /** The view model the component's map holds under the class's name. */
    inline fun <reified VM : ViewModel> viewModel(vararg args: Pair<String, Any?>): VM =
        activityComponent.getViewModelBuilder().setSavedStateHandle(SavedStateHandle(mapOf(*args))).build()
            .getViewModelMap().getValue(VM::class.java.name).get() as VM

    /** The app's one player, as the widget gets it. */
    val player: MediaPlayer by lazy { AppRun.player as MediaPlayer }

    /** Syncs the catalogue as the main activity's view model does; the sounds are then cached and playable. */
    fun sync(): HomeViewModel {
        viewModel<MainActivityViewModel>()
        val home = viewModel<HomeViewModel>()
        // Collected as a screen would collect it, while the loop below polls its value.
        keepCollected(home.allSounds)
        // Waits up to 90 s until the list is non-empty and every sound has a cached path. Each
        // file is then registered as 1000 ms long with no preparation delay, so the shadow player
        // can prepare it.
        await(timeoutMillis = 90_000) { home.allSounds.value.takeIf { it.isNotEmpty() && it.all { s -> s.path != null } } }
            .forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(1000, 0)) }
        return home
    }

    /** Collects the flow on the main thread, as a screen would, until the graph is closed. */
    fun keepCollected(flow: Flow<*>) {
        collectors += CoroutineScope(Dispatchers.Main).launch { flow.collect {} }
    }

    /** Runs the main looper until [read] gives a value. */
    fun <T : Any> await(timeoutMillis: Long = 30_000, read: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Robolectric's main looper runs only when idled; this runs posted work, including the
            // collectors on Dispatchers.Main.
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            // The deadline is checked after read, so a value that is ready at the deadline is
            // still returned.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(10)
        }
    }

    /**
     * A false result maps to null, so await keeps waiting.
     */
    fun awaitTrue(read: () -> Boolean) = await { read().takeIf { it } }

    override fun close() {
        // Otherwise collectors started on Dispatchers.Main would keep running past the test.
        collectors.forEach { it.cancel() }
        backend.close()
        // Restores the value from before the graph, or clears the property if it had none.
        appRunBackendUrl?.let { System.setProperty(KmmHttpClient.BASE_URL_PROPERTY, it) }
            ?: System.clearProperty(KmmHttpClient.BASE_URL_PROPERTY)
        data.deleteRecursively()
    }
}
