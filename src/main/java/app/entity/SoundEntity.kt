/*
 * Holds one sound's stored fields, with nullable values for details that may be absent, and prints
 * every field on its own line.
 */
package app.entity

data class SoundEntity(
    val name: String,
    val res: String,
    val isFav: Boolean,
    val localCount: Int,
    val filePath: String?,
    val context: String?,
    val description: String?,
    val speaker: String?,
    val frequency: Int,
    val ext_link: String?,
    val lastPlayDate: Long?,
) {

    /**
     * trimMargin strips everything up to each leading pipe, so the source indentation never
     * reaches the output.
     */
    override fun toString() =
        """
            |SoundEntity [
            |  name: $name
            |  res: $res
            |  isFav: $isFav
            |  localCount: $localCount
            |  filePath: $filePath
            |  context: $context
            |  description: $description
            |  speaker: $speaker
            |  frequency: $frequency
            |  ext_link: $ext_link
            |  lastPlayDate: $lastPlayDate
            |]
            """.trimMargin()
}
