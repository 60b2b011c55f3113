/*
 * Merges a season and its sounds into a single SeasonInfo stream.
 */
package app.seasons2

import app.info.SeasonInfo
import app.seasons.SeasonsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class GetSeasonInfoByIdUseCase(
    private val seasonsRepository: SeasonsRepository,
) {
    /**
     * combine waits for both flows; null seasons are dropped, so nothing emits until the season
     * exists.
     */
    fun observeSeasonInfo(seasonId: Int): Flow<SeasonInfo> = combine(
        seasonsRepository.getSeason(seasonId).filterNotNull(),
        seasonsRepository.getSeasonSounds(seasonId),
    ) { season, sounds ->
        SeasonInfo(
            season = season,
            sounds = sounds,
        )
    }
}
