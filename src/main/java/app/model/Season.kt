package app.model

/**
 * Plain value holder; the data class supplies equals, hashCode and copy.
 */
data class Season(
    val number: Int,
    val soundCount: Int
) {
    val id: Int
        get() = number

    /** The season's code in the sounds' context, "S01" for the first. */
    val name: String
        get() = "S" + number.toString().padStart(2, '0')
}
