/*
 * Passes the repository's season list stream through to callers unchanged, adding no filtering.
 */
package app.seasons2

import app.model.Season
import app.seasons.SeasonsRepository
import kotlinx.coroutines.flow.Flow

class GetSeasonsUseCase(
    private val seasonsRepository: SeasonsRepository,
) {
    fun observeSeasons(): Flow<List<Season>> = seasonsRepository.getSeasons()
}
