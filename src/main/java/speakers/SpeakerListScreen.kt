/*
 * Shows one speaker's sounds in an adaptive grid under a header that collapses as the grid
 * scrolls. SpeakerListRoute gets a Hilt view model, and SpeakerListContent collects its
 * speaker-info and playlist flows as state, drawing SpeakerGrid once a speaker is present.
 * SpeakerGrid watches nested scroll deltas to keep a header offset, which it turns into the
 * header's scroll fraction.
 */
package speakers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import androidx.hilt.navigation.compose.hiltViewModel

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import fr.lannevo.lexi.ui.speakers.SpeakerViewModel

import app.nav.showHeader

import app.locals.LocalAnalyticsTracker

import app.model.Sound
import app.model.Speaker

import sounds.ui.SoundGrid

@Composable
fun SpeakerListRoute(
	onLongClick: (Sound) -> Unit,
	onUp: () -> Unit,
) {
	SpeakerListContent(
		viewModel = hiltViewModel<SpeakerViewModel>(),
		onLongClick = onLongClick,
		onUp = onUp,
	)
}

@Composable
fun SpeakerListContent(
	viewModel: SpeakerViewModel,
	onLongClick: (Sound) -> Unit,
	onUp: () -> Unit,
) {
	val speakerItem by viewModel.speakerInfo
		.collectAsState()
	val speaker = speakerItem?.speaker
	val sounds =
		speakerItem?.sounds
	val playlist by viewModel.sounds
		.collectAsState()
	val analytics = LocalAnalyticsTracker.current
	when {
		// Nothing is drawn while there is no speaker; a speaker whose sounds are null still shows,
		// with an empty grid.
		speaker !=
			null -> {
			// Each tap is logged to analytics first, then passed to the view model.
			SpeakerGrid(
				speaker = speaker,
				sounds = sounds ?: emptyList(),
				playlist = playlist,
				onClick = { sound ->
					analytics.logPlaySound(sound)
					viewModel.soundClicked(sound)
				},
				onLongClick = onLongClick,
				onUp = onUp,
			)
		}
	}
}

@Composable
fun SpeakerGrid(
	speaker: Speaker,
	sounds: List<Sound>,
	playlist: List<Sound>,
	onClick: (Sound) -> Unit,
	onLongClick: (Sound) -> Unit,
	onUp: () -> Unit,
) {
	val headerMaxHeight =
		200.dp
	val headerMinHeight = 56.dp
	val headerMaxPx =
		with(LocalDensity.current) { headerMaxHeight.toPx() }
	val headerMinPx =
		with(LocalDensity.current) { headerMinHeight.toPx() }
	// Header offset in pixels, from -headerMaxPx (fully collapsed) to 0 (fully expanded).
	val translationY = remember {
		mutableStateOf(
			0f,
		)
	}

	val nestedScrollConnection = remember {
		object : NestedScrollConnection {

			override fun onPreScroll(
				available: Offset,
				source: NestedScrollSource,
			): Offset {
				val delta =
					available.y
				// Upward scrolling gives negative deltas, which push the offset down. For example,
				// at density 2.5 headerMaxPx is 500; a 120px upward drag from 0 gives -120, a
				// scrollFraction of 0.24, and further drags stop at -500, a fraction of 1.
				translationY.value = (translationY.value + delta)
					.coerceIn(-headerMaxPx, 0f)
				// Returning Offset.Zero consumes nothing, so the grid still gets the full delta
				// and scrolls normally; the header only observes it.
				return Offset.Zero
			}
		}
	}

	Box(Modifier.nestedScroll(nestedScrollConnection)) {
		// A top padding of headerMaxHeight plus 8dp starts the first row below the expanded
		// header. The navigation-bar insets are added to the 8dp margins.
		LazyVerticalGrid(
			columns = GridCells
				.Adaptive(
					140.dp,
				),
			contentPadding = rememberInsetsPaddingValues(
				LocalWindowInsets.current.navigationBars,
			).sumPadding(
				PaddingValues(
					start = 8.dp,
					top = headerMaxHeight +
						8.dp,
					end = 8.dp,
					bottom = 8.dp,
				),
			),
		) {
			SoundGrid(
				sounds,
				onClick,
				onLongClick,
				playlist,
			)
		}
		// The header is declared after the grid, so it is drawn on top of the scrolling content. It
		// collapses as the grid scrolls its first headerMaxHeight.
		showHeader(
			title = speaker.name, imagePath = speaker.imagePath, color = speaker.color?.let { Color(android.graphics.Color.parseColor(it)) },
			scrollFraction = -translationY.value / headerMaxPx,
			onBack = onUp,
		)
	}
}

// Adds both paddings side by side, with sides resolved for a left-to-right layout
fun PaddingValues.sumPadding(other: PaddingValues): PaddingValues {
	val top = calculateTopPadding() + other.calculateTopPadding()
	val bottom = calculateBottomPadding() + other.calculateBottomPadding()
	// With Ltr fixed, start maps to left and end maps to right. For example, a 24dp bottom inset
	// plus the grid padding gives start 8dp, top 208dp, end 8dp and bottom 32dp.
	val layoutDirection = LayoutDirection.Ltr
	return PaddingValues(
		start = calculateLeftPadding(layoutDirection) + other.calculateLeftPadding(layoutDirection),
		top = top,
		end = calculateRightPadding(layoutDirection) + other.calculateEndPadding(layoutDirection),
		bottom = bottom,
	)
}
