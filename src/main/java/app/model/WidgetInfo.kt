package app.model

/**
 * Pairs a widget id with a sound id and a column count.
 */
data class WidgetInfo(
    val id: Int,
    val soundId: String,
    val columns: Int
)
