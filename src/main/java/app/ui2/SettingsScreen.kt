/*
 * Builds the settings screen. SettingsScreen gets its view model from Hilt and hands it, with the
 * navigation callbacks, to SettingsContent. SettingsContent shows five entries that each call one
 * callback, then a "other apps" heading and a horizontal list of apps collected from the view
 * model. Tapping an app logs the event and opens its store page. The title acts as a back button
 * only when the configuration hides the bottom bar.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import fr.lannevo.lexi.ui.AppResponseView
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R

import androidx.compose.material.Text

import app.locals.LocalConfigurationState
import app.locals.LocalAnalyticsTracker
import app.locals.LocalDarkTheme

import androidx.compose.material3.MaterialTheme

import app.platform.AndroidUtils

import app.ui.SystemBarsColor

/**
 * Only resolves the view model and forwards every callback unchanged, so SettingsContent can also
 * be called with a view model passed in directly.
 */
@Composable
fun SettingsScreen(
    openGestures: () -> Unit,
    openDisplay: () -> Unit,
    openCommunity: () -> Unit,
    openPlayback: () -> Unit,
    openPrivacy: () -> Unit,
    openWelcome: () -> Unit,
    onBack: () -> Unit,
) {
    SettingsContent(
        viewModel = hiltViewModel(),
        openGestures = openGestures,
        openDisplay = openDisplay,
        openCommunity = openCommunity,
        openPlayback = openPlayback,
        openPrivacy = openPrivacy,
        openWelcome = openWelcome,
        onBack = onBack,
    )
}

@Composable
fun SettingsContent(
    viewModel: SettingsViewModel,
    openGestures: () -> Unit,
    openDisplay: () -> Unit,
    openCommunity: () -> Unit,
    openPlayback: () -> Unit,
    openPrivacy: () -> Unit,
    openWelcome: () -> Unit,
    onBack: () -> Unit,
) {
    // Read here because composition locals can't be read inside the non-composable click lambdas
    // below, which use this context to open the store.
    val context = LocalContext.current
    // The app row starts empty and fills when the flow first emits; an empty emission leaves the
    // row blank.
    val apps by viewModel.apps.collectAsState(initial = emptyList())

    val appConfig = LocalConfigurationState.current

    // Icons are dark on a light theme and light on a dark theme.
    SystemBarsColor(darkIcons = !LocalDarkTheme.current)

    // When the configuration shows the bottom bar, settings is one of its tabs: the title gets a
    // null click handler instead of the back action; otherwise tapping it calls onBack.
    SettingView(
        title = stringResource(R.string.settings),
        onClick = if (appConfig.showBottomBar) null else ({ onBack() })
    ) {
        // Captured during composition so each app's click handler can log without reading the
        // local itself.
        val analytics = LocalAnalyticsTracker.current
        // Applied once to the Column, so the 16dp vertical padding surrounds the group of five
        // entries rather than each entry.
        val itemModifier = Modifier.padding(vertical = 16.dp)

        Column(modifier = itemModifier) {
            SettingItem(
                icon = R.drawable.ic_smartphone,
                title = stringResource(R.string.gestures_configuration),
                onClick = openGestures
            )

            SettingItem(
                icon = R.drawable.ic_layout,
                title = stringResource(R.string.display_title),
                onClick = openDisplay
            )

            SettingItem(
                icon = R.drawable.ic_globe,
                title = stringResource(R.string.community),
                onClick = openCommunity
            )

            SettingItem(
                icon = R.drawable.ic_activity,
                title = stringResource(R.string.play_settings),
                onClick = openPlayback
            )

            SettingItem(
                icon = R.drawable.ic_shield,
                title = stringResource(R.string.privacy_settings),
                onClick = openPrivacy
            )
        }

        Text(
            text = stringResource(R.string.other_apps),
            modifier = Modifier.padding(start = 24.dp, top = 40.dp, end = 24.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall
        )

        LazyRow(contentPadding = PaddingValues(12.dp)) {
            // Logging comes before opening the store, so the event is recorded even if the store
            // page opens on top of the app.
            items(apps) { app ->
                AppResponseView(
                    appResponse = app,
                    onClick = {
                        analytics.logOpenStore(app.packageName)
                        AndroidUtils.openPlayStore(context, app.packageName)
                    }
                )
            }
        }
    }
}
