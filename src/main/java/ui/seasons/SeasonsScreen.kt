/*
 * Lists the seasons as cards in an adaptive grid under a titled scaffold. SeasonsRoute gets
 * SeasonsViewModel through Hilt and passes it to SeasonsContent, which collects the seasons flow
 * and redraws the grid when it changes. The top bar and the grid share one pinned scroll behavior,
 * whose nested scroll connection sits on the enclosing Column. Tapping a card reports only the
 * season number to navigateToSeason, so the caller does the navigating.
 */
package ui.seasons

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import images.seasonImage
import app.locals.LocalDarkTheme
import app.nav.ItemCard
import app.ui.SystemBarsColor
import app.ui.TitledScaffold

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import fr.lannevo.lexi.ui.seasons.SeasonsViewModel
import fr.lannevo.south_park.R

/**
 * Thin adapter over ItemCard: the title comes from stringSeasonNum, coverPath becomes the card
 * icon and may be null, and color defaults to the theme's primary color.
 */
@Composable
fun SeasonItem(
    number: Int,
    coverPath: String?,
    description: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: () -> Unit,
) {
    ItemCard(
        title = stringSeasonNum(number),
        description = description,
        icon = coverPath,
        color = color,
        modifier = modifier,
        false,
        onClick = onClick,
    )
}

@Composable
fun SeasonsRoute(navigateToSeason: (seasonNumber: Int) -> Unit, onUp: () -> Unit) {
    val vm: SeasonsViewModel = hiltViewModel()
    SeasonsContent(vm, navigateToSeason, onUp)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeasonsContent(viewModel: SeasonsViewModel, navigateToSeason: (seasonNumber: Int) -> Unit, onUp: () -> Unit) {
    // Dark system bar icons, except in the dark theme.
    SystemBarsColor(darkIcons = !LocalDarkTheme.current)

    val seasons by viewModel.seasons.collectAsState()
    // The behavior is created once here so the same instance feeds both the Column's nestedScroll
    // and TitledScaffold.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // Scroll events from the grid below propagate up to this connection, which lets the app bar
    // react to them.
    Column(Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
        TitledScaffold(title = stringResource(R.string.seasons), scrollBehavior = scrollBehavior, onUp = onUp)

        // Window insets on every side, plus 8dp around the grid
        val contentPadding = rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyStart = true,
            applyTop = true,
            applyEnd = true,
            applyBottom = true,
            additionalStart = 8.dp,
            additionalTop = 8.dp,
            additionalEnd = 8.dp,
            additionalBottom = 8.dp,
        )

        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 280.dp),
            contentPadding = contentPadding,
        ) {
            // A local copy makes the item count and the index lookups read the same list.
            val list = seasons
            items(list.size) { index ->
                val season = list[index]
                val color = if (isSystemInDarkTheme()) {
                    MaterialTheme.colorScheme.primaryContainer
                } else {
                    MaterialTheme.colorScheme.primary
                }
                SeasonItem(
                    number = season.number,
                    coverPath = seasonImage(season),
                    description = stringResource(R.string.season_detail, season.name),
                    modifier = Modifier.padding(8.dp),
                    color = color,
                    onClick = { navigateToSeason(season.number) },
                )
            }
        }
    }
}
