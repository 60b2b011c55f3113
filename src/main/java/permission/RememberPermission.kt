/*
 * Creates and remembers one PermissionStateHolder per permission string and registers a
 * permission-request launcher whose result updates that holder. The launcher stays attached to the
 * holder only while this composable is in composition.
 */
package permission

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberPermission(
    permission: String
): PermissionStateHolder {

    val context = LocalContext.current

    val holder = remember(permission) {
        PermissionStateHolder(
            permission = permission,
            context = context,
            activity = PermissionUtils.findActivity(context)
        )
    }

    PermissionUtils.observeResume(holder)

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->

        holder.onPermissionResult(granted)

        // Marked requested only after the result is applied, so hasRequested becomes true once a
        // result has arrived, not when the request is launched.
        holder.setRequested(true)
    }

    DisposableEffect(holder, launcher) {

        holder.setLauncher(launcher)

        onDispose {
            // After detaching, launchRequest throws until a launcher is attached again.
            holder.setLauncher(null)
        }
    }

    return holder
}
