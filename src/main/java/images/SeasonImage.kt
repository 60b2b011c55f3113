package images

import app.files.SeasonFiles
import app.model.Season

/** The path of the season's cover picture in the cache, once downloaded. */
fun seasonImage(season: Season): String? = SeasonFiles.localPath(season)?.absolutePath
