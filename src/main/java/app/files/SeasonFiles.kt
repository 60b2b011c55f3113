package app.files

import app.model.Season
import app.storage.FileUtils
import app.storage.PathComponent

/**
 * Names of a season's picture: on the backend ("s01.png" under the app's seasons folder) and in
 * the cache's seasons folder.
 */
object SeasonFiles {
    /**
     * Zero-padded to two digits: season 1 gives s01.png, 12 gives s12.png, and 100 gives s100.png.
     */
    fun remoteName(season: Season): String = "s%02d.png".format(season.number)

    fun localPath(season: Season): PathComponent? =
        FileUtils.getCacheDirectory().getFile()?.resolve("seasons")?.resolve(remoteName(season))
}
