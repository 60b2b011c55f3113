package app.model

/**
 * Plain value holder; the data class supplies equals, hashCode and copy.
 */
data class AppWidgetInfo(
    val id: Int,
    val sound: String,
    val columns: Int
)
