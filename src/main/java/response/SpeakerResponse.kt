/*
 * Holds a decoded speaker: id and name are required keys, while the mutable color and image fields
 * default to null.
 */
package response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "fr.lannevo.kmm.data.network.response.SpeakerResponse")
data class SpeakerResponse(
    val id: String,
    val name: String,
    var backgroundColor: String? = null,
    var lightColor: Int? = null,
    var darkColor: Int? = null,
    var cachedImagePath: String? = null,
)
