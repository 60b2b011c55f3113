/*
 * Read-only view of one permission's status plus a way to request it.
 */
package permission

interface PermissionState {

    val shouldShowRationale: Boolean

    val hasRequested: Boolean

    fun launchRequest()

    val isPermissionGranted: Boolean
}
