/*
 * Shows a two-column grid of speakers taken from the view model; tapping one logs an analytics
 * event and asks the view model to play a random sound of that speaker. An info button in the
 * titled top bar shows a long toast that lists the current child-policy values. KidRoute gets the
 * view model from Hilt and hands it to KidScreen. KidScreen turns view-model state into plain
 * values and callbacks for SpeakerList, which only lays them out.
 */
package kids.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads.childPolicyFlags
import app.locals.LocalAnalyticsTracker
import app.ads.toAdMobRatingString
import app.model.Speaker
import app.ui.TitledScaffold
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import explore.ui.SpeakerItem
import fr.lannevo.lexi.ui.kids.KidViewModel
import fr.lannevo.south_park.R

@Composable
fun KidScreen(viewModel: KidViewModel) {
    // Reading through the delegate makes the screen recompose whenever the speakers state emits a
    // new list.
    val speakers by viewModel.speakers.collectAsState()
    val analytics = LocalAnalyticsTracker.current
    val context = LocalContext.current
    // The policy is nullable, so every field in the toast below prints "null" until a value
    // arrives.
    val policy by viewModel.childPolicy.collectAsState()
    SpeakerList(
        speakers = speakers,
        onItemClick = { speaker ->
            analytics.logPlayRandomForSpeaker(speaker.name)
            viewModel.playRandomSoundOf(speaker)
        },
        onDebugClicked = {
            val consentState = policy
            Toast.makeText(
                context,
                "Child Policy:\n\tIs in Europe: ${consentState?.isInEurope}" +
                    "\n\tIs user under COPPA: ${consentState?.isUnderCoppa}" +
                    "\n\tUnder the age of GDPR consent: ${consentState?.isUnderGdprAge}" +
                    "\n\tUser Threshold is : ${consentState?.contentRating}" +
                    "\n\nOgury Policy:\n\tChild policy: ${consentState?.let { childPolicyFlags(it) }}" +
                    "\n\tOgury content threshold: ${consentState?.contentRating?.toAdMobRatingString()}",
                Toast.LENGTH_LONG
            )
                .show()
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpeakerList(
    speakers: List<Speaker>,
    onItemClick: (Speaker) -> Unit,
    onDebugClicked: () -> Unit
) {
    // The same scroll behavior is attached to the Column and given to the scaffold, so scrolling
    // the grid reaches the top bar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val context = LocalContext.current
    Column(modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)) {
        TitledScaffold(stringResource(R.string.main_title), scrollBehavior, {
            IconButton(onClick = onDebugClicked) { Icon(Icons.Default.Info, contentDescription = "Debug") }
        }, null)
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.navigationBars,
                additionalStart = 8.dp,
                additionalTop = 16.dp,
                additionalEnd = 8.dp,
                additionalBottom = 16.dp,
            ),
        ) {
            // Cells are created by count and index with no keys, so each one is identified by its
            // position in the list.
            items(speakers.size) { index ->
                SpeakerItem(
                    speaker = speakers[index],
                    modifier = Modifier.padding(8.dp),
                    onClick = onItemClick,
                )
            }
        }
    }
}

@Composable
fun KidRoute() {
    // hiltViewModel returns the same instance across recompositions for this navigation
    // destination.
    val viewModel: KidViewModel = hiltViewModel()
    KidScreen(viewModel = viewModel)
}
