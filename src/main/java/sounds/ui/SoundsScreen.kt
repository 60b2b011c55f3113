/*
 * Shows a home screen of sounds: a collapsing search bar, a horizontal row of four filter chips,
 * and either a sound list or an empty state for the chosen filter. homeScreen gets a HomeViewModel
 * through Hilt and passes it to homeContent. homeContent keeps the selected chip index in
 * remembered state that filterRow writes to, maps that index through a fixed filter list to one of
 * the view model's StateFlows, and collects that flow. Taps log analytics and then reach the view
 * model, while long presses go to the caller's callback. The soundList extension adds one
 * SoundButton per sound to a lazy list, using the playlist to give each button its position.
 */
package sounds.ui

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.locals.LocalAnalyticsTracker
import app.model.Sound
import app.nav.SoundButton
import app.platform.AnalyticsTracker
import app.search.SearchSurface
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer
import fr.lannevo.lexi.ui.home.HomeViewModel
import kotlinx.coroutines.flow.StateFlow

@Composable
fun homeScreen(
  showContextuals: (Sound) -> Unit,
  openSettings: () -> Unit
) {
  // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so
  // recompositions reuse the same view model.
  val viewModel: HomeViewModel = hiltViewModel()
  return homeContent(viewModel, showContextuals, openSettings)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun homeContent(
  viewModel: HomeViewModel,
  showContextuals: (Sound) -> Unit,
  openSettings: () -> Unit
) {
  val analytics: AnalyticsTracker = LocalAnalyticsTracker.current
  // Collected separately from the filtered flow so that any playlist change recomposes the list
  // with updated positions.
  val playlists: State<List<Sound>> = viewModel.playlists.collectAsState()
  // The order here must match the indexes 0 to 3 that filterRow assigns, because the filter is
  // picked by position.
  val filters = remember {
    listOf(
      SoundFilter.All,
      SoundFilter.Favorites,
      SoundFilter.Unplayed,
      SoundFilter.MostPlayed
    )
  }
  val decay = rememberSplineBasedDecay<Float>()
  // The collapse behavior flings with the decay spec above.
  val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(flingAnimationSpec = decay)

  // Scroll deltas from the content below pass through the connection, so the search surface
  // collapses as the list scrolls and expands again only once the list is back at its top.
  Column(modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
    SearchSurface(onNavigationClick = openSettings, scrollBehavior = scrollBehavior)
    // Starts at 0, which selects All. Plain remember keeps it across recompositions but not across
    // a configuration change.
    val selectedIndex = remember { mutableStateOf(0) }
    filterRow(selectedIndex)
    // For example, tapping the third chip stores 2, which picks Unplayed, and the code below then
    // reads viewModel.unplayed.
    val filter: SoundFilter = filters[selectedIndex.value]
    val sourceFlow: StateFlow<List<Sound>> = when (filter) {
      SoundFilter.Favorites -> viewModel.favorites
      SoundFilter.All -> viewModel.allSounds
      SoundFilter.Unplayed -> viewModel.unplayed
      SoundFilter.MostPlayed -> viewModel.mostPlayed
    }
    // Switching filters switches the flow being collected, and collectAsState starts from that
    // flow's current value.
    val sounds: List<Sound> by sourceFlow.collectAsState()
    if (sounds.isNullOrEmpty()) {
      // The filter's label is passed in so the empty state can name the filter that returned
      // nothing.
      EmptyState(filter.label)
    } else {
      SoundList(
        sounds = sounds,
        onClick = { sound ->
          analytics.logPlaySound(sound)
          viewModel.soundClicked(sound)
        },
        onLongClick = { sound -> showContextuals(sound) },
        playlist = playlists.value,
        placeholderShown = false
      )
    }
  }
}

@Composable
fun filterRow(selectedIndex: MutableState<Int>) {
  Row(
    modifier = Modifier
      .horizontalScroll(rememberScrollState())
      .padding(horizontal = 16.dp, vertical = 8.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    // Each chip is selected when the stored index equals its own. Its click writes that index,
    // which recomposes homeContent with the new filter.
    filterChip("Tous", selectedIndex.value == 0) { selectedIndex.value = 0 }
    filterChip("Favoris", selectedIndex.value == 1) { selectedIndex.value = 1 }
    filterChip("Non Lus", selectedIndex.value == 2) { selectedIndex.value = 2 }
    filterChip("Plus joués", selectedIndex.value == 3) { selectedIndex.value = 3 }
  }
}

@Composable
fun filterChip(text: String, selected: Boolean, onClick: () -> Unit) {
  val colors = MaterialTheme.colorScheme
  val primary = colors.primary
  val onPrimary = contentColorFor(primary)
  // A selected chip is filled with primary and uses its contrasting content color. An unselected
  // chip is transparent with onSurface text.
  val buttonColors = ButtonDefaults.buttonColors(
    containerColor = if (!selected) Color.Transparent else primary,
    contentColor = if (selected) onPrimary else MaterialTheme.colorScheme.onSurface
  )
  // Only unselected chips get a faint 12% alpha outline, because the filled container already
  // marks the selected one.
  val border = if (selected) {
    null
  } else {
    BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
  }
  TextButton(
    onClick = onClick,
    border = border,
    colors = buttonColors,
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
  ) {
    Text(text, style = MaterialTheme.typography.labelLarge)
  }
}

fun androidx.compose.foundation.lazy.LazyListScope.soundList(
  sounds: List<Sound>,
  onClick: (Sound) -> Unit = {},
  onLongClick: (Sound) -> Unit = {},
  playlist: List<Sound> = emptyList(),
  placeholderShown: Boolean = false
) {
  items(sounds.size) { index ->
    val sound = sounds[index]
    SoundButton(
      sound = sound,
      modifier = if (placeholderShown) {
        Modifier.placeholder(visible = true, highlight = PlaceholderHighlight.shimmer())
      } else {
        Modifier
      },
      position = playlist.indexOfFirst { it.id == sound.id },
      onClick = { onClick(sound) },
      onLongClick = { onLongClick(sound) },
    )
  }
}
