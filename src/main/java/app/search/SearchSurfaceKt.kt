package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallTopAppBar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource

import app.ui.SystemBarsColor
import app.ui.isDarkColor

import app.ads.LocalAdsEnabledState

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

import fr.lannevo.south_park.R

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SearchSurface(
    modifier: Modifier = Modifier,
    onNavigationClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    // Status bar icons follow the brightness of the background color
    SystemBarsColor(darkIcons = !isDarkColor(MaterialTheme.colorScheme.background))
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.background
    ) {
        // Bar background matches the surface so the two read as one strip under the status bar.
        SmallTopAppBar(
            title = {
                Text(stringResource(R.string.search))
            },
            modifier = Modifier.composed {
                // composed lets the status bar insets be remembered per use, padding the bar below
                // the status bar.
                padding(rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyTop = true))
            },
            actions = if (!LocalAdsEnabledState.current.adsOff) {
                {
                    IconButton(onClick = onNavigationClick) {
                        // No content description is given, so screen readers get no label for this
                        // button.
                        Icon(Icons.Rounded.ArrowBack, null)
                    }
                }
            } else {
                {}
            },
            colors = TopAppBarDefaults.smallTopAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onBackground,
                actionIconContentColor = MaterialTheme.colorScheme.primary
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
