package sounds.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Sound
import app.nav.SoundButton

/** The home screen's filters, in the order of its chips, each named by its chip's label. */
enum class SoundFilter(val label: String) {
    All("Tous"),
    Favorites("Favoris"),
    Unplayed("Non Lus"),
    MostPlayed("Plus joués"),
}

/** Shown in place of a filter's list while it holds no sound. */
@Composable
fun EmptyState(label: String) {
    // 32dp of padding on every side keeps the centred label away from the screen edges.
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(label, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onBackground)
    }
}

/** The sounds as a column of sound buttons; each one in the playlist shows its place. */
@Composable
fun SoundList(
    sounds: List<Sound>,
    onClick: (Sound) -> Unit = {},
    onLongClick: (Sound) -> Unit = {},
    playlist: List<Sound> = emptyList(),
    placeholderShown: Boolean = false,
    scrollable: Boolean = true,
) {
    // With scrollable false, the column still lays items out lazily but ignores user scroll
    // gestures.
    LazyColumn(userScrollEnabled = scrollable) {
        soundList(sounds, onClick, onLongClick, playlist, placeholderShown)
    }
}

/** The sounds as grid cells of sound buttons; each one in the playlist shows its place. */
fun LazyGridScope.SoundGrid(
    sounds: List<Sound>,
    onPlay: (Sound) -> Unit,
    onSelect: (Sound) -> Unit,
    playlistSounds: List<Sound>,
) {
    // position is -1 for a sound that is not in the playlist, since indexOfFirst finds no match.
    // Sounds are matched by id, not by object equality, so a copy with the same id still shows its
    // place.
    items(sounds) { sound ->
        SoundButton(
            sound = sound,
            position = playlistSounds.indexOfFirst { it.id == sound.id },
            onClick = { onPlay(sound) },
            onLongClick = { onSelect(sound) },
        )
    }
}
