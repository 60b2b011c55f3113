/*
 * Holds a widget's id, sound and column count, and prints them one per line through toString.
 */
package app.entity

data class AppWidgetInfoEntity(
    val id: Int,
    val sound: String,
    val columns: Int
) {
    override fun toString() =
        """
            |AppWidgetInfoEntity [
            |  id: $id
            |  sound: $sound
            |  columns: $columns
            |]
            """.trimMargin()
}
