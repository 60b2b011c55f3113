/*
 * Holds one remote sound record decoded by kotlinx.serialization, with every property defaulted so
 * missing keys never fail decoding.
 */
package response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "fr.lannevo.kmm.data.network.response.RemoteSoundResponse")
data class RemoteSoundResponse(
    val name: String = "",
    val res: String = "",
    val description: String = "",
    val speaker: String = "",
    @SerialName(value = "speaker_ref") val speakerRef: String = "",
    val credit: String = "",
    val frequence: String = "1",
    val context: String = "",
    @SerialName(value = "ext_link") val extLink: String = "",
)
