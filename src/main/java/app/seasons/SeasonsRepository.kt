/*
 * Turns the local store's season names into Season objects with sound counts and exposes them as
 * cold flows. At construction it starts a background coroutine that downloads every season's
 * picture into a cache folder whenever the season list changes. SeasonListFlow and
 * SeasonListCollector parse the names and ask getSeasonSounds for each count. SeasonFlow and
 * SeasonFilterCollector narrow that list to one season number. Nothing is read until a collector
 * subscribes.
 */
package app.seasons

import app.files.SeasonFiles
import app.logging.Logger
import app.model.Season
import app.model.Sound
import app.storage.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SeasonsRepository(
    appPath: String,
    private val localDataSource: SeasonsLocalDataSource,
    private val remoteDataSource: SeasonsRemoteDataSource,
) {

    init {
        Logger.info("Init seasons repository")

        // The scope is not stored, so nothing in this class cancels the download collection once
        // launched.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
           // distinctUntilChanged drops a list equal to the previous emission, so an unchanged
           // list does not start another round of downloads.
           getSeasons().distinctUntilChanged().collect(SeasonsDownloadCollector(appPath))
        }
    }

    private suspend fun downloadSeasonsPictures(appPath: String, seasons: List<Season>) {
        Logger.info("Downloading seasons")
        // The !! throws before any download starts if the cache directory yields no file.
        val seasonsDirectory = FileUtils.getCacheDirectory()
            .getFile()
            ?.resolve("seasons")!!
        if (!FileUtils.fileExists(seasonsDirectory)) {
            FileUtils.createDirectory(seasonsDirectory, true)
        }
        for (season in seasons) {
            // Each season has its own try, so a failed download or write is logged and the loop
            // moves on to the next season.
            try {
                val remoteFileName = SeasonFiles.remoteName(season)
                val bytes = remoteDataSource.downloadSeasonImage(appPath, remoteFileName)
                val localFilePath = SeasonFiles.localPath(season)
                Logger.debug("Local file is \"$localFilePath\"")
                FileUtils.writeBytes(localFilePath!!, bytes, true)
            } catch (e: Exception) {
                Logger.error("In downloading seasons images", e)
            }
        }
    }

    private fun getLocalSeasonNames() = localDataSource.getSeasons()

    fun getSeason(season: Int): Flow<Season?> = SeasonFlow(
        seasons = getSeasons(),
        season = season
    )

    fun getSeasons(): Flow<List<Season>> = SeasonListFlow(getLocalSeasonNames(), this)

    fun getSeasonSounds(season: Int): Flow<List<Sound>> = localDataSource.getSoundsFromSeason(season.toString())

    private inner class SeasonsDownloadCollector(private val appPath: String): FlowCollector<List<Season>> {
        override suspend fun emit(value: List<Season>) {
            downloadSeasonsPictures(appPath, value)
        }
    }

    class SeasonFlow(
        private val seasons: Flow<List<Season>>,
        private val season: Int,
    ): Flow<Season?> {
        override suspend fun collect(collector: FlowCollector<Season?>) {
            seasons.collect(SeasonFilterCollector(collector, season))
        }
    }

    class SeasonFilterCollector(
        private val collector: FlowCollector<Season?>,
        private val season: Int,
    ): FlowCollector<List<Season>> {

        override suspend fun emit(value: List<Season>) {
            // If no season has the requested number, null is emitted rather than skipped, so
            // collectors see the season vanish.
            val season = value.find { it.number == season }
            collector.emit(season)
        }
    }

    class SeasonListFlow(
        private val seasonsFlow: Flow<List<String>>,
        private val repository: SeasonsRepository,
    ): Flow<List<Season>> {

        override suspend fun collect(collector: FlowCollector<List<Season>>) {
            seasonsFlow.collect(SeasonListCollector(collector, repository))
        }
    }

    class SeasonListCollector(
        private val collector: FlowCollector<List<Season>>,
        private val repository: SeasonsRepository,
    ): FlowCollector<List<String>> {

        override suspend fun emit(value: List<String>) {
            val seasons = mutableListOf<Season>()
            for (name in value) {
                // Names that are not integers are skipped; for example "3" gives season 3 while
                // "extras" adds nothing.
                val seasonNumber = try { name.toInt() } catch (e: NumberFormatException) { null } ?: continue
                // Only the first emitted sounds list is counted, and an empty flow counts as 0;
                // names are queried one after another.
                val amount = repository.getSeasonSounds(seasonNumber).firstOrNull()?.size ?: 0
                seasons.add(Season(seasonNumber, amount))
            }
            collector.emit(seasons)
        }
    }
}
