/*
 * Renders rememberPermissionState in an off-screen ImageComposeScene, with the activity supplied
 * as both context and lifecycle owner. It then checks the state before a request, after it, and
 * after a grant. Robolectric only records the request. The grant is made on the application's
 * shadow and is expected to show up once the activity has paused and resumed.
 */
package permission

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permission state the sound sheet asks before it sets a sound as ringtone, on the platform's
 * permission checks.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionStateTest {
    @Test
    fun requestIsRecordedAndAGrantShowsOnResume() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        lateinit var state: PermissionState
        // The scene only needs to compose once, and state is captured from inside the composition.
        val scene = ImageComposeScene(100, 100) {
            CompositionLocalProvider(LocalContext provides activity, LocalLifecycleOwner provides activity) {
                state = rememberPermissionState(permission)
            }
        }
        // render() runs the composition that assigns state. Reading the lateinit before it would
        // throw.
        scene.render()
        assertFalse(state.isPermissionGranted)
        assertFalse(state.hasRequested)

        state.launchRequest()
        // single() also checks that exactly one permission was asked for.
        assertEquals(permission, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertTrue(state.hasRequested)
        assertFalse(state.isPermissionGranted)

        // Granted outside the app, e.g. in its settings page: read again when the activity resumes.
        shadowOf(activity.application).grantPermissions(permission)
        // The grant alone does not change the state. The pause and resume pair makes the activity
        // resume, which is when the permission is read again.
        controller.pause().resume()
        assertTrue(state.isPermissionGranted)
        // Closing the scene disposes of its composition.
        scene.close()
    }
}
