/*
 * Wraps the platform permission calls, plus a Compose hook that tells PermissionStateHolder to
 * check its grant again whenever the screen resumes.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * The platform checks behind PermissionStateHolder.
 */
object PermissionUtils {
    fun isPermissionGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        activity.shouldShowRequestPermissionRationale(permission)

    /**
     * Walks down the chain of wrapped contexts, because a Compose context may be a wrapper around
     * the activity rather than the activity itself.
     */
    fun findActivity(context: Context): Activity {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        // Reached when the chain ends without an activity, as with the application context.
        error("Permissions should be called in the context of an Activity")
    }

    /**
     * Reads the grant again each time the lifecycle resumes, e.g. back from the app's settings.
     */
    @Composable
    fun observeResume(holder: PermissionStateHolder) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on holder and lifecycle, so a new holder or owner replaces the observer, and
        // onDispose removes it so it does not leak.
        DisposableEffect(holder, lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) holder.refreshGranted()
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
}
