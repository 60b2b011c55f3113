/*
 * Exposes speakers stored in SoundboxDatabase as Speaker models, either as flows that re-run their
 * query and remap the rows on each emission of asFlow, or as one-shot suspend calls moved onto
 * Dispatchers.IO with withContext. All conversion goes through SpeakerMapper. Main-speaker rows
 * arrive as SpeakerWithCount and pass through the private toEntity before mapping.
 */
package app.speakers

import app.database.SoundboxDatabase
import app.database.SpeakerWithCount
import app.entity.SpeakerEntity
import app.flow.asFlow
import app.mapping.SpeakerMapper
import app.model.Speaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Local source of speakers: reads and writes go through soundQueries and rows are always mapped
 * to Speaker before leaving.
 */
class SpeakersLocalDataSource(
    private val mapper: SpeakerMapper,
    private val soundboxDatabase: SoundboxDatabase
) {

    /**
     * The id is parsed with toLong when this is called, so a non-numeric id throws
     * NumberFormatException. A missing row emits null, and distinctUntilChanged drops any result
     * equal to the one before it.
     */
    fun observeById(id: String) =
        soundboxDatabase.soundQueries.selectSpeakerById(id.toLong())
            .asFlow()
            .map { query ->
                query.executeAsOneOrNull()?.let { mapper.toSpeaker(it) }
            }
            .distinctUntilChanged()

    /**
     * Returns null when no row has this name.
     */
    suspend fun getByName(name: String): Speaker? = withContext(Dispatchers.IO) {
        soundboxDatabase.soundQueries.selectSpeakerByName(name)
            .executeAsOneOrNull()
            ?.let {
                mapper.toSpeaker(it)
            }
    }

    /**
     * These rows are SpeakerWithCount, so toEntity copies six fields first. Unlike observeById,
     * repeated equal lists are still emitted.
     */
    fun observeMainSpeakers() =
        soundboxDatabase.soundQueries.selectMainSpeakers()
            .asFlow()
            .map { query ->
                query.executeAsList().map { it.toEntity() }.map { mapper.toSpeaker(it) }
            }


    fun observeSpeakers() =
        soundboxDatabase.soundQueries.selectSpeakers()
            .asFlow()
            .map { query ->
                query.executeAsList().map(mapper::toSpeaker)
            }

    /**
     * A name with no matching row adds no entry to the result.
     */
    suspend fun getSpeakersByNames(names: List<String>): List<Speaker> {
        return withContext(Dispatchers.IO) {
            soundboxDatabase.soundQueries.selectSpeakersByNames(names)
                .executeAsList()
                .map(mapper::toSpeaker)
        }
    }


    suspend fun insert(speakers: List<Speaker>) {
        withContext(Dispatchers.IO) {
            // Rows are inserted one call at a time with no transaction opened here, so a failure
            // partway keeps the earlier rows.
            speakers.map { mapper.toEntity(it) }.forEach { speakerEntity ->
                soundboxDatabase.soundQueries.insertSpeaker(
                    id = speakerEntity.id,
                    name = speakerEntity.name,
                    backgroundColor = speakerEntity.backgroundColor,
                    lightColor = speakerEntity.lightColor,
                    darkColor = speakerEntity.darkColor,
                    cachedImagePath = speakerEntity.cachedImagePath
                )
            }
        }
    }

    /**
     * Copies fields by name so the mapper receives a SpeakerEntity.
     */
    private fun SpeakerWithCount.toEntity() =
        SpeakerEntity(
            id = id,
            name = name,
            backgroundColor = backgroundColor,
            lightColor = lightColor,
            darkColor = darkColor,
            cachedImagePath = cachedImagePath
        )
}
