package app.model

/**
 * Plain value holder; the data class supplies equals, hashCode and copy.
 */
data class Season(
    val number: Int,
    val soundCount: Int
)
