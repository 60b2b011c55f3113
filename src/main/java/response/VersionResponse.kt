/*
 * Holds a decoded version number, which defaults to 0 when the field is absent.
 */
package response

import kotlinx.serialization.Serializable

@Serializable
data class VersionResponse(
    val version: Long = 0L,
)
