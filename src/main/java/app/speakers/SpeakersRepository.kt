/*
 * Keeps the local speaker store in step with the remote source and serves all reads from the local
 * store. Creating the repository starts a background sync on Dispatchers.Default. The sync fetches
 * the list, saves each speaker's image into the cache directory and sets its imagePath, then
 * inserts the list locally. Errors are logged, not thrown. Reads made before the sync ends see
 * only what the local store already held.
 */
package app.speakers

import app.logging.Logger
import app.model.Speaker
import app.storage.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpeakersRepository(appPath: String,
                         applicationId: String,
                         locale: String,
                         private val speakersRemoteDataSource: SpeakersRemoteDataSource,
                         private val speakersLocalDataSource: SpeakersLocalDataSource) {

    init {
        Logger.info("Init speakers repo")
        // Refresh the local speakers from the remote source in the background
        CoroutineScope(Dispatchers.Default).launch {
            synchronizeSpeakers(applicationId, appPath, locale)
        }
    }

    /**
     * If the fetch or the insert throws, the sync ends at that point, so a failed fetch inserts
     * nothing.
     */
    private suspend fun synchronizeSpeakers(applicationId: String, appPath: String, locale: String) {
        try {
            val speakers = speakersRemoteDataSource.getRemoteSpeakers(applicationId, locale)
            // This runs before insert so that the stored speakers carry their local imagePath.
            updateSpeakersImages(speakers, appPath)
            speakersLocalDataSource.insert(speakers)
        } catch (e: Exception) {
            Logger.error("In getting speakers", e)
        }
    }

    private suspend fun updateSpeakersImages(speakers: List<Speaker>, appPath: String) {
        // Each speaker has its own try block. A failed download leaves that speaker's imagePath
        // unchanged and the loop goes on.
        speakers.forEach {
            // For example, id 7 gives "sp_7". It is fetched as appPath/speakers/sp_7.png and saved
            // as sp_7.png in the cache speakers folder.
            val name = "sp_${it.id}"
            try {
                Logger.info("Trying to download image for speaker ${it.name}")
                val cache = FileUtils.getCacheDirectory().path?.resolve("speakers")
                // A null cache path throws here. The catch below then skips this speaker.
                val speakersDir = cache!!
                if (!FileUtils.exists(speakersDir)) {
                    FileUtils.mkdirs(speakersDir, true)
                }
                val bytes = speakersRemoteDataSource.downloadImage(appPath, name)
                val localFile = speakersDir.resolve("$name.png")
                Logger.debug("Local file is \"$localFile\"")
                FileUtils.writeBytes(localFile!!, bytes, true)
                it.imagePath = localFile.absolutePath
            } catch (e: Exception) {
                Logger.error("In updating speakers images", e)
            }

        }
    }

    fun getSpeakers() = speakersLocalDataSource.observeMainSpeakers()

    /**
     * The id is converted to a String because the local lookup takes a string key.
     */
    fun getSpeakerById(speakerId: Int) =
            speakersLocalDataSource.observeById(speakerId.toString())

    suspend fun getSpeakerByName(name: String) =
            speakersLocalDataSource.getByName(name)

    suspend fun getSpeakersByNames(names: List<String>) =
            speakersLocalDataSource.getSpeakersByNames(names)

    fun getCachedSpeakers() = speakersLocalDataSource.observeSpeakers()
}
