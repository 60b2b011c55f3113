/*
 * Wraps the sound queries of SoundboxDatabase behind a Sound-based API, converting between
 * database rows and Sound objects through SoundMapper in both directions. Reads return Flows built
 * from a query's asFlow, and each emitted query is executed again and its rows mapped to Sounds.
 * Writes are suspend functions that switch to Dispatchers.IO before calling the database. Some
 * methods convert their string ids to Long before querying, and others pass the string unchanged.
 */
package app.sounds

import app.flow.asFlow
import app.model.Sound
import app.database.SoundboxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.mapping.SoundMapper

class SoundsLocalDataSource(
    private val mapper: SoundMapper,
    private val soundboxDatabase: SoundboxDatabase,
) {
    /**
     * Every emission runs executeAsList again and maps all rows, so collectors receive a complete
     * new list each time, not a change set.
     */
    fun getLastPlayedSounds(): Flow<List<Sound>> {
        return soundboxDatabase.soundQueries.selectLastPlayedSounds()
            .asFlow()
            .map { it.executeAsList().map(mapper::toSound) }
    }

    /**
     * A speaker with no sounds gives null through executeAsOneOrNull, and the catch gives null for
     * an id that is not a number.
     */
    suspend fun getRandomSoundFromSpeaker(id: String): Sound? {
        return withContext(Dispatchers.IO) {
            try {
                soundboxDatabase.soundQueries
                    .selectRandomSoundFromSpeaker(id.toLong())
                    .executeAsOneOrNull()
                    ?.let(mapper::toSound)
            } catch (e: NumberFormatException) {
                // A non-numeric id matches no sound
                null
            }
        }
    }

    fun getSoundById(id: String): Flow<Sound?> {
        // Passes the id string unchanged, with no toLong, and emits null whenever no row matches.
        return soundboxDatabase.soundQueries.selectSoundAsyncById(id)
            .asFlow()
            .map {
                it.executeAsOneOrNull()?.let(mapper::toSound)
            }
    }

    fun getSounds(): Flow<List<Sound>> {
        return soundboxDatabase.soundQueries.selectLiveSounds()
            .asFlow()
            .map {
                it.executeAsList().map(mapper::toSound)
            }
    }

    fun getSoundsFromSpeaker(speakerId: String): Flow<List<Sound>> {
        // toLong runs when the flow is built, not when it is collected, so a non-numeric speakerId
        // throws NumberFormatException from this call itself.
        return soundboxDatabase.soundQueries.selectSoundsFromSpeaker(speakerId.toLong())
            .asFlow()
            .map {
                it.executeAsList().map(mapper::toSound)
            }
    }

    suspend fun removeSounds(ids: List<String>) {
        withContext(Dispatchers.IO) {
            soundboxDatabase.soundQueries.deleteSounds(ids)
        }
    }

    suspend fun save(sounds: List<Sound>) {
        withContext(Dispatchers.IO) {
            // Each sound gets its own insertSound call, so an existing row with the same key
            // is overwritten. An empty list writes nothing.
            sounds.map { sound ->
                mapper.toEntity(sound)
            }.forEach { entity ->
                soundboxDatabase.soundQueries.insertSound(
                    entity.name,
                    entity.res,
                    entity.isFav,
                    entity.localCount,
                    entity.filePath,
                    entity.context,
                    entity.description,
                    entity.speaker,
                    entity.frequency,
                    entity.ext_link,
                    entity.lastPlayDate,
                )
            }
        }
    }

    /**
     * Uses the same insertSound call as save for a single sound, so every column is written from
     * the mapped entity.
     */
    suspend fun updateSound(sound: Sound) {
        withContext(Dispatchers.IO) {
            mapper.toEntity(sound).let { entity ->
                soundboxDatabase.soundQueries.insertSound(
                    entity.name,
                    entity.res,
                    entity.isFav,
                    entity.localCount,
                    entity.filePath,
                    entity.context,
                    entity.description,
                    entity.speaker,
                    entity.frequency,
                    entity.ext_link,
                    entity.lastPlayDate,
                )
            }
        }
    }

    suspend fun updateSoundFilePath(id: String, filePath: String?) {
        withContext(Dispatchers.IO) {
            // The new filePath comes first and the id second, and a null filePath is passed
            // through as is.
            soundboxDatabase.soundQueries.updateFilePath(filePath, id)
        }
    }

    /**
     * Writes only the count, favourite flag and last play date, matching the row by entity.res, so
     * all other fields of sound are ignored.
     */
    suspend fun updateSoundValuesOnly(sound: Sound) {
        withContext(Dispatchers.IO) {
            mapper.toEntity(sound).let { entity ->
                soundboxDatabase.soundQueries.updateSound(
                    count = entity.localCount,
                    isFav = entity.isFav,
                    date = entity.lastPlayDate,
                    soundId = entity.res,
                )
            }
        }
    }
}
