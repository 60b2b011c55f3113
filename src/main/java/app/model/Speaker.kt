/*
 * Holds a speaker's id, name, colours and cached image path; imagePath and image both read
 * cachedImagePath, and color reads backgroundColor.
 */
package app.model

data class Speaker(
    val id: String,
    val name: String,
    var backgroundColor: String? = null,
    var lightColor: Int? = null,
    var darkColor: Int? = null,
    var cachedImagePath: String? = null
) {
    var imagePath: String?
        get() = cachedImagePath
        set(value) {
            cachedImagePath = value
        }

    val image: String?
        get() = cachedImagePath

    val color: String?
        get() = backgroundColor
}
