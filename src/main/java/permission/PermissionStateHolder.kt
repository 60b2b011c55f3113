/*
 * Holds one permission's granted, rationale and requested flags in Compose state, so composables
 * that read them recompose when they change. Grant and rationale are read once at construction and
 * read again through onPermissionResult or refreshGranted, while requested changes only through
 * setRequested. A launcher must be attached with setLauncher before launchRequest is called, and
 * the owner feeds the request's result back into onPermissionResult.
 */
package permission

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.mutableStateOf

class PermissionStateHolder(
    val permission: String,
    private val context: Context,
    private val activity: Activity
) : PermissionState {

    private val granted =
        mutableStateOf(
            PermissionUtils.isPermissionGranted(context, permission)
        )

    private val shouldShowRationaleState =
        mutableStateOf(
            PermissionUtils.shouldShowRationale(activity, permission)
        )

    private val requested = mutableStateOf(false)

    private var launcher: ActivityResultLauncher<String>? = null

    override val shouldShowRationale: Boolean
        get() = shouldShowRationaleState.value

    override val hasRequested: Boolean
        get() = requested.value

    override val isPermissionGranted: Boolean
        get() = granted.value

    /**
     * Throws IllegalStateException when no launcher is attached, such as before setLauncher or
     * after it was set to null.
     */
    override fun launchRequest() {
        val actualLauncher = launcher
            ?: error("ActivityResultLauncher cannot be null")

        actualLauncher.launch(permission)
    }

    fun refreshGranted() {
        onPermissionResult(
            PermissionUtils.isPermissionGranted(context, permission)
        )
    }

    fun onPermissionResult(isGranted: Boolean) {
        setGranted(isGranted)
        // Rationale is read again after every grant update rather than kept from construction.
        updateShowRationale()
    }

    fun setLauncher(launcher: ActivityResultLauncher<String>?) {
        this.launcher = launcher
    }

    fun setRequested(value: Boolean) {
        requested.value = value
    }

    private fun setShouldShowRationale(value: Boolean) {
        shouldShowRationaleState.value = value
    }

    private fun setGranted(value: Boolean) {
        granted.value = value
    }

    private fun updateShowRationale() {
        setShouldShowRationale(
            PermissionUtils.shouldShowRationale(activity, permission)
        )
    }
}
