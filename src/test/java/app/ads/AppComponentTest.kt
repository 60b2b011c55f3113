/*
 * Checks the app's dependency graph under Robolectric. Starting the application must set up its
 * component, ad SDK context, messaging topic, notification channel and night mode. Every
 * view-model key the activity component reports must yield a view model of that class. The
 * view-model factory must refuse classes the graph does not bind. Each test gets a fresh
 * TestGraph, and closing it stops the backend and restores the system property it changed.
 */
package app.ads

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.ogury.sdk.Ogury
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {
    private val graph = TestGraph()

    @After
    fun tearDown() = graph.close()

    @Test
    fun applicationStartsWithTheComponentAndItsServices() {
        val app = graph.app
        assertTrue(app.component is AppComponent)
        assertNotNull(app.getUserPreferencesUseCase)
        assertSame(app, Ogury.configuration?.context)
        assertTrue("general_south_park" in FirebaseMessaging.getInstance().topics)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("general"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun everyKeyOfTheComponentBuildsItsViewModel() {
        val keys = graph.activityComponent.getHiltViewModelKeys()
        assertEquals(13, keys.size)
        // One handle carrying the seasonId, speakerId and soundId arguments serves every key,
        // because the map is built only once, from this handle.
        val handle = SavedStateHandle(mapOf("seasonId" to 1, "speakerId" to 1, "soundId" to "hello"))
        val map = graph.activityComponent.getViewModelBuilder().setSavedStateHandle(handle).build().getViewModelMap()
        for (key in keys) {
            val viewModel: ViewModel = map.getValue(key).get()
            assertEquals(key, viewModel.javaClass.name)
        }
    }

    @Test
    fun theFactoryBuildsViewModelsOfTheGraphOnly() {
        // The factory is built with no delegate, so an unbound class reaches the factory's own
        // lookup and fails with IllegalArgumentException instead of being passed on.
        val factory = graph.activityComponent.getViewModelFactory().build()
        val provider = androidx.lifecycle.ViewModelProvider.create(androidx.lifecycle.ViewModelStore(), factory)
        assertEquals(
            fr.lannevo.lexi.ui.seasons.SeasonsViewModel::class.java,
            provider[fr.lannevo.lexi.ui.seasons.SeasonsViewModel::class].javaClass,
        )
        val error = runCatching { provider[Unbound::class] }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }

    class Unbound : ViewModel()
}
