/*
 * Holds a sound's catalogue entry as text; Sound.updateFrom copies it, parsing frequence with
 * toInt.
 */
package app.model

data class RemoteSound(
    val name: String = "",
    val res: String = "",
    val description: String = "",
    val speaker: String = "",
    val speaker_ref: String = "",
    val credit: String = "",
    val frequence: String = "1",
    val context: String = "",
    val ext_link: String = ""
)
