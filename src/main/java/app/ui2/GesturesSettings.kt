/*
 * Builds the gestures settings page: the screen gets a Hilt-provided SettingsViewModel and passes
 * it to the content, which observes the user preferences and shows two switches inside a
 * SettingSection with a back action. Each switch writes its new value into the current preferences
 * object, then passes that object to updateUserPreferences.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.switchSetting
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R

@Composable
fun GesturesSettingsScreen(onBack: () -> Unit) {
    val settingsViewModel = hiltViewModel<SettingsViewModel>()
    GesturesSettingsContent(
        viewModel = settingsViewModel,
        onBack = onBack
    )
}

@Composable
fun GesturesSettingsContent(viewModel: SettingsViewModel, onBack: () -> Unit) {
    // Collecting as state recomposes the switches whenever the view model emits new preferences.
    val preferences by viewModel.userPreferences.collectAsState()
    SettingSection(
        title = stringResource(id = R.string.gestures_configuration),
        onBack = onBack
    ) {
        switchSetting(
            title = stringResource(id = R.string.setttings_maracas_title),
            description = stringResource(id = R.string.setttings_maracas_description),
            checked = preferences.isMaracasMode,
            onCheckedChange = { shaking ->
                preferences.apply { isMaracasMode = shaking }
                viewModel.updateUserPreferences(preferences)
            }
        )
        switchSetting(
            title = stringResource(id = R.string.settings_proximity_title),
            description = stringResource(id = R.string.settings_proximity_description),
            checked = preferences.isProximityMode,
            onCheckedChange = { proximity ->
                preferences.apply { isProximityMode = proximity }
                viewModel.updateUserPreferences(preferences)
            }
        )
    }
}
