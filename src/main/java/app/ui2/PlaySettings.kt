/*
 * Builds the play settings page the same way: the screen gets a Hilt SettingsViewModel, and the
 * content collects its user preferences and shows switches for surprise mode and playlist mode
 * inside a SettingSection. Each toggle sets its flag on the current preferences object and saves
 * it through updateUserPreferences.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.locals.LocalConfigurationState
import app.ui.switchSetting
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R

@Composable
fun PlaySettingsScreen(
    onBack: () -> Unit
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel<SettingsViewModel>()
    PlaySettingsContent(
        viewModel = settingsViewModel,
        onBack = onBack
    )
}

@Composable
fun PlaySettingsContent(viewModel: SettingsViewModel, onBack: () -> Unit) {
    val preferences by viewModel.userPreferences.collectAsState()
    SettingSection(title = stringResource(id = R.string.play_settings), onBack = onBack, content = {
        switchSetting(
            title = stringResource(id = R.string.setttings_surprise_title),
            description = stringResource(id = R.string.setttings_surprise_description),
            checked = preferences.isSurpriseMode,
            onCheckedChange = {
                preferences.apply {
                    isSurpriseMode = it
                }
                viewModel.updateUserPreferences(preferences)
            }
        )
        if (!LocalConfigurationState.current.isPlaylistDisabled) {
            switchSetting(
                title = stringResource(id = R.string.settings_playlist_title),
                description = stringResource(id = R.string.settings_playlist_description),
                checked = preferences.isPlaylistMode,
                onCheckedChange = {
                    preferences.apply {
                        isPlaylistMode = it
                    }
                    viewModel.updateUserPreferences(preferences)
                }
            )
        }
    })
}
