/*
 * Shows one season and its sounds. SeasonDetailRoute gets a Hilt-provided SeasonViewModel and
 * hands it to SeasonDetailContent, which collects the season state and the playlist from it. The
 * content draws a header once the state carries a season, then an adaptive grid of sounds. A play
 * tap is logged to the analytics tracker and then sent to the view model, while a selection goes
 * up through showContextuals.
 */
package ui.seasons

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import images.seasonImage
import app.locals.LocalAnalyticsTracker
import app.model.Season
import app.model.Sound
import app.nav.showHeader
import sounds.ui.SoundGrid

import fr.lannevo.lexi.ui.seasons.SeasonViewModel
import fr.lannevo.south_park.R

@Composable
fun SeasonHeader(season: Season, onClick: () -> Unit = {}) {
    // In the dark theme the header uses primaryContainer, otherwise primary; SeasonsContent picks
    // its card colors the same way.
    val color = if (isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.primary
    }
    showHeader(
        title = stringSeasonNum(season.number),
        imagePath = seasonImage(season),
        color = color,
        onBack = onClick,
    )
}

@Composable
fun SeasonDetailRoute(
    showContextuals: (Sound) -> Unit,
    onUp: () -> Unit,
) {
    // hiltViewModel resolves the instance from the current ViewModelStoreOwner, so the content
    // function itself can also take any supplied view model.
    val vm: SeasonViewModel = hiltViewModel()
    SeasonDetailContent(vm, showContextuals, onUp)
}

@Composable
fun SeasonDetailContent(
    viewModel: SeasonViewModel,
    showContextuals: (Sound) -> Unit,
    onUp: () -> Unit = {},
) {
    val state by viewModel.seasonState.collectAsState()
    // When state is null, season is null and the header is skipped, while sounds falls back to an
    // empty list so the grid renders with no items.
    val season = state?.season
    val sounds = state?.sounds.orEmpty()

    val analytics = LocalAnalyticsTracker.current
    // Sounds in the playlist are passed to the grid so it can mark them.
    val playlist by viewModel.playlist.collectAsState()

    Column {
        season?.let { SeasonHeader(it, onUp) }

        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 140.dp),
            contentPadding = PaddingValues(8.dp),
        ) {
            // Each play tap is logged before the view model handles it.
            SoundGrid(
                sounds = sounds,
                onPlay = { sound ->
                    analytics.logPlaySound(sound)
                    viewModel.soundClicked(sound)
                },
                onSelect = showContextuals,
                playlistSounds = playlist,
            )
        }
    }
}

// Season 0 holds the specials
@Composable
fun stringSeasonNum(number: Int): String =
    if (number == 0) {
        stringResource(R.string.season_special)
    } else {
        // For number 3 this fills the season_num format with 3.
        stringResource(R.string.season_num, number)
    }
