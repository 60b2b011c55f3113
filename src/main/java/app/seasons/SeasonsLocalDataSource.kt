/*
 * Reads season names and a season's sounds from the local database as flows, re-running each query
 * on every emission and mapping its rows.
 */
package app.seasons

import app.database.SoundboxDatabase
import app.mapping.SoundMapper
import app.model.Sound
import app.flow.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SeasonsLocalDataSource(
    private val mapper: SoundMapper,
    private val database: SoundboxDatabase,
) {
    fun getSeasons(): Flow<List<String>> = database.soundQueries.selectSeasons()
        .asFlow()
        .map { query -> query.executeAsList().mapNotNull { it.season } }

    fun getSoundsFromSeason(season: String): Flow<List<Sound>> {
        // Seasons are stored as "S" followed by the number padded to two digits
        val seasonName = "S" + season.padStart(2, '0')
        return database.soundQueries.selectSoundsFromSeason(seasonName)
            .asFlow()
            .map { soundsQuery -> soundsQuery.executeAsList().map(mapper::toSound) }
    }
}
