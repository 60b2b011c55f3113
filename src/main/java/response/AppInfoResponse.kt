/*
 * Describes one app entry decoded by kotlinx.serialization. The key "package" maps to packageName,
 * and every field is required.
 */
package response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppInfoResponse(
    @SerialName("package")
    val packageName: String,
    val title: String,
    val subtitle: String,
    val upcoming: String,
    val color: String,
)
