/*
 * Shows a searchable grid of speakers with Jetpack Compose. The route gets a Hilt view model and
 * passes it to the content composable, which collects three of its flows: the speakers to show,
 * the current query and whether search is offered. The content stacks a titled top bar above an
 * adaptive grid, and scrolling the grid is routed to the bar's scroll behavior. Each speaker
 * becomes a card whose tap hands that speaker to the navigation callback, while typed text goes
 * back to the view model through filterSpeakers.
 */
package speakers

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import androidx.hilt.navigation.compose.hiltViewModel

import app.ui.TitledScaffold

import app.nav.ItemCard

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import fr.lannevo.lexi.ui.speakers.SpeakersViewModel
import fr.lannevo.south_park.R

import app.model.Speaker

import app.search.SearchBar


@Composable
fun SpeakersRoute(
    navigateToSpeaker: (Speaker) -> Unit,
    onUp: () -> Unit,
) {
    // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, such as the current
    // navigation back stack entry.
    val viewModel: SpeakersViewModel = hiltViewModel()

    SpeakersContent(viewModel, navigateToSpeaker, onUp)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpeakersContent(
    viewModel: SpeakersViewModel,
    navigateToSpeaker: (Speaker) -> Unit,
    onUp: () -> Unit,
) {
    // These initial values apply until each flow emits, so the first frame shows an empty grid
    // with no search bar.
    val speakers by viewModel.filteredSpeakers.collectAsState(initial = emptyList())
    val query by viewModel.query.collectAsState(initial = "")
    val searchEnabled by viewModel.hasManySpeakers.collectAsState(initial = false)

    // The Column below attaches this behavior's nestedScrollConnection so grid scroll events reach
    // the top bar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Passed as state so the search field can read and update its focus
    val hasFocus = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
    ) {
        TitledScaffold(title = stringResource(R.string.speakers), scrollBehavior = scrollBehavior, onUp = onUp)

        // Adaptive(280.dp) fits as many columns as keep each at least 280dp wide; a 600dp grid
        // minus 16dp of side padding leaves 584dp, giving two columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(280.dp),
            contentPadding = rememberInsetsPaddingValues(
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
        ) {
            if (searchEnabled) {
                // Declared without a span, so the search bar fills one grid cell rather than a
                // full row.
                item {
                    SearchBar(
                        modifier = Modifier.padding(vertical = 16.dp, horizontal = 8.dp),
                        query = query,
                        focusState = hasFocus,
                        onQueryChange = { viewModel.filterSpeakers(it) }
                    )
                }
            }

            // A speaker with no sounds gets an empty description.
            items(speakers) { item ->
                SpeakerItem(
                    modifier = Modifier.padding(8.dp),
                    speaker = item.speaker,
                    description = item.sounds.firstOrNull()?.text ?: "",
                    onClick = { navigateToSpeaker(item.speaker) },
                )
            }
        }
    }
}

@Composable
fun SpeakerItem(
    speaker: Speaker,
    description: String,
    modifier: Modifier = Modifier,
    highlighted: Boolean = isSystemInDarkTheme(),
    onClick: () -> Unit,
) {
    ItemCard(
        title = speaker.name,
        description = description,
        icon = speaker.image,
        color = speaker.color
            ?.let { Color(android.graphics.Color.parseColor(it)) }
            ?: MaterialTheme.colorScheme.secondary,
        modifier = modifier,
        onClick = onClick,
    )
}
