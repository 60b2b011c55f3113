/*
 * Maps a chosen sort order to a stream of sound lists from the repository. Favourites and
 * most-played are derived in memory from the full list, and those derived streams skip repeated
 * equal lists.
 */
package app.sounds2

import app.model.Sound
import app.sounds.SoundsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class GetSoundsUseCase(private val repository: SoundsRepository) {

    enum class SortOrder {
        ALL,
        FAVS,
        LAST_PLAYED,
        MOST_PLAYED,
        UNPLAYED
    }

    fun observeSounds(sortOrder: SortOrder): Flow<List<Sound>> {
        return when (sortOrder) {
            SortOrder.ALL -> repository.observeAllSounds()
            SortOrder.LAST_PLAYED -> repository.observeLastPlayedSounds().distinctUntilChanged()
            SortOrder.FAVS -> repository.observeAllSounds().map { it.filter(Sound::isFavorite) }.distinctUntilChanged()
            // Ranks by descending play count and keeps at most 20; e.g. play counts 3, 9, 5 come
            // out as 9, 5, 3.
            SortOrder.MOST_PLAYED -> repository.observeAllSounds().map { it.sortedWith(SoundRankComparator()).take(20) }
                .distinctUntilChanged()

            SortOrder.UNPLAYED -> repository.observeUnplayedSounds()
        }
    }

    private class SoundRankComparator : Comparator<Sound> {
        /**
         * b is compared before a, which reverses natural order to give highest play count first.
         */
        override fun compare(a: Sound, b: Sound) = compareValues(b.playCount, a.playCount)
    }

}
