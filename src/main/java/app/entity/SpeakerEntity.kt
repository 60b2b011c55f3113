/*
 * Holds a speaker's id and name with optional color strings and a cached image path, printed one
 * field per line.
 */
package app.entity

data class SpeakerEntity(
    val id: Long,
    val name: String,
    val backgroundColor: String?,
    val lightColor: String?,
    val darkColor: String?,
    val cachedImagePath: String?,
) {
    /**
     * Null fields print as the word null.
     */
    override fun toString() =
        """
            |SpeakerEntity [
            |  id: $id
            |  name: $name
            |  backgroundColor: $backgroundColor
            |  lightColor: $lightColor
            |  darkColor: $darkColor
            |  cachedImagePath: $cachedImagePath
            |]
            """.trimMargin()
}
