/*
 * Keeps a local sound catalogue in step with a remote one and caches each sound's audio as a file.
 * loadSounds fetches the remote list, updates matching local entries and adds new ones. It also
 * deletes local entries the remote no longer lists, together with their cached files.
 * cacheAllSounds walks a one-time snapshot of the local sounds in name order and downloads audio
 * for any sound without an existing file, recording each file path in the local store. Most other
 * methods pass straight through to the local or remote data source.
 */
package app.sounds

import app.logging.Logger
import app.model.Sound
import app.storage.FileUtils
import java.text.Normalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SoundsRepository(
    private val applicationId: String,
    private val localDataSource: SoundsLocalDataSource,
    private val remoteDataSource: SoundsRemoteDataSource,
) {
    // sounds management
    suspend fun removeSoundsByIds(ids: List<String>)
        = localDataSource.removeSounds(ids)

    /**
     * Takes a single snapshot of the flow, so sounds added later are not cached here; a failed
     * download is only logged, and the loop moves on to the next sound.
     */
    suspend fun cacheAllSounds() {
        observeAllSounds().first().sortedWith(SoundNameComparator()).forEach { sound ->
            ensureCached(sound)
        }
    }

    // public methods
    /** Returns true when the catalogue was fetched and stored. */
    suspend fun loadSounds(locale: String) = withContext(Dispatchers.IO) {
        // Any exception from fetching, saving or deleting files is caught below and turns the
        // result into false; steps already completed are not undone.
        try {
            // A null remote result returns false early, so local sounds are left untouched when
            // nothing was fetched.
            val backendSounds = fetchRemoteSounds(applicationId, locale) ?: return@withContext false
            Logger.info("Loaded ${backendSounds.size} sounds")
            // delete not existing sounds
            val backendSoundIds = backendSounds.map { it.id }
            val currSounds = observeAllSounds().first()
            val localSoundIds = currSounds.map { it.id }
            // Example: backend ids a,b and local ids b,c give matching b, new a and not-existing
            // c.
            val matchingIds = backendSoundIds.intersect(localSoundIds)
            val newBackendIds = backendSoundIds.subtract(localSoundIds)
            val notExistingIds = localSoundIds.subtract(backendSoundIds)

            // sounds to maintain or edit and save
            val soundsToEdit = currSounds.filter { matchingIds.contains(it.id) }
            soundsToEdit.forEach { sound ->
                backendSounds.firstOrNull { it.id == sound.id }?.let {
                    // The local instance is updated in place from the backend entry rather than
                    // replaced by it.
                    sound.updateCatalogueFields(it)
                }
            }
            val newSounds = backendSounds.filter { newBackendIds.contains(it.id) }
            val notExisting = currSounds.filter { notExistingIds.contains(it.id) }
            val saveList = soundsToEdit.toMutableList()
            newSounds.forEach {
                saveList += it
            }
            // One save call stores the updated and new sounds together, before any removals
            // happen.
            saveSounds(saveList)

            // Cached files are deleted and their paths cleared while these Sound objects still
            // carry their paths, before the rows themselves are removed.
            notExisting.forEach {
                removeCachedSound(it)
            }
            removeSoundsByIds(notExistingIds.toList())
            true
        } catch (ex: Exception) {
            Logger.error("In loading sounds", ex)
            false
        }
    }

    fun observeLastPlayedSounds() = localDataSource.getLastPlayedSounds()

    fun observeUnplayedSounds(): Flow<List<Sound>> {
        // Only sounds with a play count of zero pass; distinctUntilChanged drops emissions whose
        // filtered list equals the previous one, such as when only played sounds change.
        return observeAllSounds().map { sounds ->
            sounds.filter { it.playCount == 0 }
        }.distinctUntilChanged()
    }

    fun observeSound(id: String) = localDataSource.getSoundById(id)

    fun observeAllSounds() = localDataSource.getSounds()

    /**
     * The integer speaker id is converted to a string for the local lookup.
     */
    fun observeSpeakerSounds(speakerId: Int) = localDataSource.getSoundsFromSpeaker(speakerId.toString())

    suspend fun getSpeakerSound(speakerId: String) = localDataSource.getRandomSoundFromSpeaker(speakerId)

    suspend fun saveSounds(entries: List<Sound>) = localDataSource.save(entries)

    /**
     * Returns true when a file already exists at the stored path or the download succeeds; any
     * exception, including a missing cache folder failing the non-null check, yields false.
     */
    private suspend fun ensureCached(sound: Sound): Boolean {
        // already cached
        if (sound.path != null && FileUtils.fileExists(sound.path!!)) return true

        // cache
        Logger.debug("Downloading sound ${sound.id}")
        try {
            Logger.info("Trying to download mp3 for sound \"${sound.id}\"")
            // create local folder
            val root = FileUtils.getFolders().getCacheFolder()
            val outputFolder = root?.resolve("sounds")!!
            if (!FileUtils.pathExists(outputFolder))
                FileUtils.createDirectory(outputFolder, true)
            // essay to download file to local
            val localFile = outputFolder.resolve("snd_${sound.id}.mp3")!!
            Logger.verbose("Local file is \"$localFile\"")
            val contents = downloadSound(sound.id)
            FileUtils.writeBytes(localFile, contents, true)
            // The path is stored both on the in-memory sound and in the local store, and only when
            // component is non-null.
            localFile.component?.let { path ->
                sound.path = path
                setSoundPath(sound.id, path)
            }
        } catch (ex: Exception) {
            Logger.error("In checking cache", ex)
            return false
        }

        return true
    }

    /**
     * Clears the stored path even when the sound had no path or its file was already gone.
     */
    private suspend fun removeCachedSound(sound: Sound) {
        sound.path?.let { path ->
            if (FileUtils.fileExists(path)) {
                FileUtils.delete(path)
            }
        }

        setSoundPath(sound.id, null)
    }

    suspend fun updateSound(sound: Sound) = localDataSource.updateSound(sound)

    private suspend fun fetchRemoteSounds(applicationId: String, language: String) = remoteDataSource.getSounds(
        applicationId,
        language,
    )

    suspend fun downloadSound(soundId: String) = remoteDataSource.downloadSoundResource(soundId)

    suspend fun setSoundPath(soundId: String, soundPath: String?)
        = localDataSource.updateSoundFilePath(soundId, soundPath)

    suspend fun updateSoundValues(sound: Sound) = localDataSource.updateSoundValuesOnly(sound)

    /**
     * Orders by name after stripping accents, so "Édith" compares as "Edith"; the comparison stays
     * case-sensitive.
     */
    private inner class SoundNameComparator: Comparator<Sound> {
        override fun compare(o1: Sound, o2: Sound)
            = o1.name.stripDiacritics().compareTo(o2.name.stripDiacritics())
    }

    fun CharSequence.stripDiacritics(): String {
        // NFD splits accented letters into a base letter plus combining marks, which the regex
        // then removes.
        return Normalizer.normalize(this, Normalizer.Form.NFD).replace(diacriticsRegex, "")
    }
    private val diacriticsRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
}
