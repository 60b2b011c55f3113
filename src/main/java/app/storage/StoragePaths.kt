/*
 * Holds two PathComponents; forPath builds both from one string, and path, getFile and
 * getCacheFolder all return absolutePath.
 */
package app.storage

/**
 * The no-argument constructor leaves absolutePath null.
 */
class StoragePaths() {
    var absolutePath: PathComponent? = null
        private set
    private var relativePath: PathComponent? = null

    constructor(absolutePath: String?, relativePath: String?) : this() {
        this.absolutePath = PathComponent(absolutePath)
        this.relativePath = PathComponent(relativePath)
    }

    val path: PathComponent?
        get() = absolutePath

    fun getFile(): PathComponent? = absolutePath

    fun getCacheFolder(): PathComponent? = absolutePath

    companion object Factory {
        fun forPath(path: String) = StoragePaths(path, path)

        private val empty: StoragePaths = StoragePaths()
    }
}
