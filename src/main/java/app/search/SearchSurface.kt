/*
 * Shows a top app bar on the theme background color, padded below the status bar. It also sets the
 * status bar icons to contrast with that background. The title comes from
 * ComposableSingletons.mainTitle. The trailing action depends on whether the current configuration
 * shows a bottom bar: without one, a settings button is shown; with one, nothing is.
 */
package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import app.ui.SystemBarsColor
import app.ui.isMostlyDark

import app.locals.LocalConfigurationState

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues


@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SearchSurface(
    modifier: Modifier = Modifier,
    onNavigationClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    // Status bar icons follow the brightness of the background color
    SystemBarsColor(darkIcons = !MaterialTheme.colorScheme.background.isMostlyDark())
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.background
    ) {
        // When scrollBehavior is null, the bar does not react to scrolling.
        TopAppBar(
            title = ComposableSingletons.mainTitle,
            modifier = Modifier.composed {
                // Status bar insets become padding, so the bar's content is not drawn under the
                // status bar.
                padding(rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyTop = true))
            },
            // With a bottom bar, settings is one of its tabs, so the bar offers no settings button.
            actions = if (!LocalConfigurationState.current.showBottomBar) {
                {
                    // The settings button reports its clicks through onNavigationClick, which does
                    // nothing by default.
                    IconButton(onClick = onNavigationClick) {
                        ComposableSingletons.settingsIcon()
                    }
                }
            } else {
                // Empty row content, so nothing is drawn at the end of the bar.
                ComposableSingletons.emptyRowContent
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background,
                titleContentColor = MaterialTheme.colorScheme.onBackground,
                actionIconContentColor = MaterialTheme.colorScheme.primary
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
