/*
 * Returns the same holder as rememberPermission, exposed only through the read-and-request
 * interface.
 */
package permission

import androidx.compose.runtime.Composable

@Composable
fun rememberPermissionState(
    permission: String
): PermissionState {
    return rememberPermission(permission)
}
