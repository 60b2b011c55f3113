/*
 * Builds the explore screen: a title, a search bar, and below it one of three bodies chosen from
 * the local focus flag and query text. With no focus and an empty query, it shows rows of speakers
 * and seasons; with focus and an empty query, it shows recently played sounds; with any non-blank
 * query, it shows the search results. ExploreView only gets the Hilt view model and hands it, with
 * the navigation callbacks, to ExploreViewContent. The row composables turn a tapped card back
 * into its Speaker or Season and pass it to the matching callback.
 */
package explore.ui

import app.locals.LocalDarkTheme
import app.locals.LocalAnalyticsTracker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import fr.lannevo.lexi.ui.explore.ExploreViewModel
import fr.lannevo.south_park.R
import images.seasonImage
import app.model.Season
import app.model.Sound
import app.model.Speaker
import app.search.SearchBar
import app.nav.ItemCard
import sounds.ui.SoundList
import app.ui.SystemBarsColor
import app.ui.darkVersionOf

@Composable
fun ExploreView(
    navigateToSeason: (Season) -> Unit,
    navigateToSeasons: () -> Unit,
    navigateToSpeakers: () -> Unit,
    navigateToSpeaker: (Speaker) -> Unit,
    showContextMenu: (Sound) -> Unit
) {
    // hiltViewModel() takes the instance from the current ViewModelStoreOwner, so the same view
    // model is returned on every recomposition.
    val exploreViewModel: ExploreViewModel = hiltViewModel()
    // The content takes the view model as a parameter, so it can be composed with any
    // ExploreViewModel instance, not only one from Hilt.
    ExploreViewContent(
        viewModel = exploreViewModel,
        navigateToSeason = navigateToSeason,
        navigateToSeasons = navigateToSeasons,
        navigateToSpeakers = navigateToSpeakers,
        navigateToSpeaker = navigateToSpeaker,
        showContextMenu = showContextMenu
    )
}

@Composable
fun ExploreViewContent(
    viewModel: ExploreViewModel,
    navigateToSeason: (Season) -> Unit,
    navigateToSeasons: () -> Unit,
    navigateToSpeakers: () -> Unit,
    navigateToSpeaker: (Speaker) -> Unit,
    showContextMenu: (Sound) -> Unit
) {
    val speakers by viewModel.mainSpeakers.collectAsState()
    val seasons by viewModel.seasons.collectAsState()
    val darkThemeOn = LocalDarkTheme.current
    // isFiltering is read here but written only by SearchBar, which receives the state object
    // itself.
    val isFiltering = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    // The transition follows isFiltering and animates paddingTop between 8.dp and the status bar
    // height.
    val transition = updateTransition(isFiltering.value, label = "Padding Top")
    val statusBarHeight = rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars).calculateTopPadding()
    // while filtering, the content slides up to just below the status bar
    val paddingTop: Dp by transition.animateDp(label = "Padding Top") { filtering ->
        if (filtering) statusBarHeight else 8.dp
    }
    val analytics = LocalAnalyticsTracker.current
    // Dark system bar icons are requested only when the light theme is on.
    SystemBarsColor(darkIcons = !darkThemeOn)
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .pointerInput(Unit) {
                // tapping anywhere drops the search field's focus
                detectTapGestures(
                    onTap = {
                        focusManager.clearFocus()
                    }
                )
            }
    ) {
        // The title collapses while filtering, so the search bar can move up in its place.
        AnimatedVisibility(visible = !isFiltering.value) {
            Text(
                text = stringResource(R.string.explore),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h4
            )
        }
        // collectAsState starts from an empty list until the flow emits; it is collected on every
        // composition, whichever branch is shown.
        val filteredSounds by viewModel.filteredSounds.collectAsState(emptyList())
        Column(modifier = Modifier.padding(top = paddingTop)) {
            SearchBar(
                modifier = Modifier
                    .padding(16.dp),
                query = searchText.value,
                focusState = isFiltering,
                onQueryChange = { it -> searchText.value = it; viewModel.setSearchText(it) }
            )
            // Only the first branch needs both conditions. If the query is not blank, the else
            // branch shows search results whatever the focus is; for example, an unfocused bar
            // holding "abc" still lists results.
            if (!isFiltering.value && searchText.value.isBlank()) {
                SpeakersRow(
                    speakers = speakers,
                    modifier = Modifier.padding(top = 16.dp),
                    navigateToSpeakers = navigateToSpeakers,
                    navigateToSpeaker = navigateToSpeaker
                )
                // The speakers row is drawn even with an empty list, but the seasons row is
                // skipped until there is at least one season.
                if (seasons.isNotEmpty()) {
                    SeasonsRow(
                        seasons = seasons,
                        modifier = Modifier.padding(top = 24.dp),
                        navigateToSeason = navigateToSeason,
                        navigateToSeasons = navigateToSeasons
                    )
                }
            } else if (searchText.value.isBlank()) {
                // lastPlayed and playlists are collected only while this branch is composed.
                val lastPlayedSounds by viewModel.lastPlayed.collectAsState()
                val playlist by viewModel.playlists.collectAsState()
                // Each tap is logged to analytics before the view model handles it.
                RecentSounds(lastPlayedSounds, { sound ->
                    analytics.logPlaySound(sound)
                    viewModel.onSoundClicked(sound)
                }, playlist)
            } else {
                //search result
                val playlist by viewModel.playlists.collectAsState()
                // The third argument forwards the sound to showContextMenu; scrollable is off
                // because the list sits inside the screen's Column.
                SoundList(
                    filteredSounds,
                    { sound ->
                        analytics.logPlaySound(sound)
                        viewModel.onSoundClicked(sound)
                    },
                    { sound -> showContextMenu(sound) },
                    playlist,
                    scrollable = false
                )
            }
        }
    }
}

@Composable
fun RecentSounds(
    sounds: List<Sound>,
    onClick: (Sound) -> Unit,
    playlist: List<Sound>
) {
    // A heading followed by a non-scrolling SoundList.
    Column {
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            text = "Derniers sons joués",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h6
        )
        // Where the search results pass showContextMenu, this list passes a no-op, so recent
        // sounds offer no context menu.
        SoundList(sounds, onClick, {}, playlist, scrollable = false)
    }
}

@Composable
fun SeasonItem(
    season: Season,
    onClick: (Season) -> Unit
) {
    // The title is the season_num string formatted with season.number, for example season 3 fills
    // the placeholder with 3.
    ItemCard(
        title = stringResource(R.string.season_num, season.number),
        icon = seasonImage(season),
        color = MaterialTheme.colors.primary,
        onClick = { onClick(season) }
    )
}

@Composable
fun SeasonsRow(
    seasons: List<Season>,
    modifier: Modifier = Modifier,
    navigateToSeason: (Season) -> Unit,
    navigateToSeasons: () -> Unit
) {
    // A header row with a title and an arrow that opens the full list, then a horizontal row of
    // season cards.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take the free width, which pushes the arrow button to the
            // end of the row.
            Text(
                text = stringResource(R.string.seasons),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h6
            )
            IconButton(onClick = { navigateToSeasons() }) {
                Icon(Icons.Default.ArrowForward, contentDescription = null)
            }
        }

        // The 16.dp content padding insets the first and last cards to match the header, and
        // spacedBy puts 16.dp between the cards.
        LazyRow(
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // items is given a count, so each card looks up seasons[it] by index; inside onClick,
            // it is the Season that SeasonItem passes back, not the index.
            items(seasons.size) {
                SeasonItem(
                    season = seasons[it],
                    onClick = { navigateToSeason(it) }
                )
            }
        }
    }
}

@Composable
fun SpeakerItem(
    speaker: Speaker,
    modifier: Modifier = Modifier,
    onClick: (Speaker) -> Unit
) {
    // A non-null speaker.color must be a string that android.graphics.Color.parseColor accepts,
    // such as "#RRGGBB"; otherwise parseColor throws.
    val tint = speaker.color?.let { Color(android.graphics.Color.parseColor(it)) }
    // In the dark theme the speaker tint is darkened, matching the status bar switching to light
    // icons; a speaker without a color stays uncolored.
    val color = tint?.let { if (LocalDarkTheme.current) androidx.compose.material3.MaterialTheme.darkVersionOf(it) else it }

    // The trailing lambda is the card's click handler; a missing color falls back to
    // Color.Unspecified.
    ItemCard(speaker.name, icon = speaker.image, color = color ?: Color.Unspecified, modifier = modifier) { onClick(speaker) }
}

@Composable
fun SpeakersRow(
    speakers: List<Speaker>,
    modifier: Modifier = Modifier,
    navigateToSpeakers: () -> Unit,
    navigateToSpeaker: (Speaker) -> Unit
) {
    // Same layout as SeasonsRow, with speaker cards and the speakers callbacks.
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.speakers),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h6
            )
            IconButton(onClick = { navigateToSpeakers() }) {
                Icon(Icons.Default.ArrowForward, contentDescription = null)
            }
        }

        LazyRow(
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // As in SeasonsRow, the index selects the speaker, and the inner it is the Speaker
            // returned by SpeakerItem.
            items(speakers.size) {
                SpeakerItem(
                    speaker = speakers[it],
                    onClick = { navigateToSpeaker(it) }
                )
            }
        }
    }
}
