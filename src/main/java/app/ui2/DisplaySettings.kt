/*
 * Shows the display settings: a card with the current theme opens a radio-button dialog, and a
 * switch toggles parallax. In the dialog, theme choices are indexes 0 to 2; they are turned into
 * AppCompatDelegate night modes before being stored in the view model's preferences.
 * themeStringIds keeps the labels in that same index order, and themeLabel, the dialog's
 * preselection and ThemeOptions all rely on it.
 */
package app.ui2

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.locals.LocalAnalyticsTracker
import app.ui.TitleDescriptionCard
import app.ui.switchSetting
import fr.lannevo.lexi.ui.settings.SettingsViewModel
import fr.lannevo.south_park.R

/**
 * Index order matters: 0 is light, 1 is dark and 2 is auto, matching the when branches below that
 * convert between an index and a night mode.
 */
private val themeStringIds = arrayOf(
    R.string.theme_light,
    R.string.theme_dark,
    R.string.theme_auto,
)

@Composable
fun SettingsRoute(onBack: () -> Unit) {
    // Hilt supplies the view model from the nearest ViewModelStoreOwner. SettingsContent takes it
    // as a parameter, so it can also be composed with any other instance.
    val viewModel: SettingsViewModel = hiltViewModel()
    SettingsContent(viewModel, onBack)
}

@Composable
fun SettingsContent(viewModel: SettingsViewModel, onBack: () -> Unit) {
    // Collecting the preferences state recomposes the screen when it changes. Whether the dialog
    // is open is kept only in this composition.
    val preferences by viewModel.userPreferences.collectAsState()
    var dialogOpen by remember { mutableStateOf(false) }
    SettingView(
        title = stringResource(R.string.display_title),
        onClick = onBack,
    ) {
        val eventTracker = LocalAnalyticsTracker.current
        val title = stringResource(R.string.setttings_dark_title)

        val darkMode = preferences.darkMode
        // A null darkMode gets the same label as follow-system, the auto option.
        val themeComment = themeLabel(darkMode ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM )

        TitleDescriptionCard(
            title = title,
            description = themeComment,
            onClick = {
                dialogOpen = true
            },
        )

        // Each toggle is logged first, then written into the preferences and handed to the view
        // model.
        switchSetting(
            title = stringResource(R.string.parallax),
            description = stringResource(R.string.parallax_description),
            checked = preferences.isParallaxMode,
            onCheckedChange = { state ->
                eventTracker.logParallaxSwitched(state)
                preferences.isParallaxMode = state
                viewModel.updateUserPreferences(preferences)
            },
        )
        if (dialogOpen) {
            // Dark mode values 1 and 2 map to the light and dark options, anything else to auto
            val currentValue = when (darkMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> 0
                AppCompatDelegate.MODE_NIGHT_YES -> 1
                else -> 2
            }
            // currentValue preselects a radio button. Dismissing only closes the dialog, while
            // picking an option stores it and also closes it.
            ThemeDialog(currentValue , { dialogOpen = false }) { index ->
                eventTracker.logThemeSwitched(index)
                // This reverses the mapping above: for example, index 1 stores MODE_NIGHT_YES, and
                // index 2 stores follow-system rather than null, so the card then shows auto.
                val storedMode = when (index) {
                    0 -> AppCompatDelegate.MODE_NIGHT_NO
                    1 -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
                // The same preferences object is changed in place and then passed to
                // updateUserPreferences. The parallax switch follows the same pattern.
                preferences.darkMode = storedMode
                viewModel.updateUserPreferences(preferences)
                // Closing removes ThemeDialog from the composition, so the selection remembered in
                // ThemeOptions starts afresh the next time it opens.
                dialogOpen = false
            }
        }
    }
}

/**
 * Uses the same mapping as the dialog: for example, MODE_NIGHT_NO picks themeStringIds[0], the
 * light label, and any unknown value gives the auto label.
 */
@Composable
private fun themeLabel(value: Int): String = when (value) {
    AppCompatDelegate.MODE_NIGHT_NO -> themeStringIds[0]
    AppCompatDelegate.MODE_NIGHT_YES -> themeStringIds[1]
    else -> themeStringIds[2]
}.run { stringResource(this) }

/**
 * The options sit in the confirm slot, so the dialog has no other buttons. Its title and text come
 * from ThemeSettingsComposables.instance.
 */
@Composable
fun ThemeDialog(selected: Int, onDismissRequest: () -> Unit, onItemSelected: (Int) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            ThemeOptions(
                selectedOption = selected,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                onItemSelected = onItemSelected,
            )
        },
        modifier = Modifier.fillMaxWidth(),
        title = ThemeSettingsComposables.instance.themeChooserTitleContent,
        icon = null,
        text = ThemeSettingsComposables.instance.chooseThemeTitleContent,
    )
}

/**
 * Draws one row per label and reports the tapped index. The selection is kept locally so the radio
 * button updates at once; it is seeded from selectedOption only on first composition.
 */
@Composable
fun ThemeOptions(
    selectedOption: Int,
    modifier: Modifier = Modifier,
    onItemSelected: (Int) -> Unit,
) {
    val themeLabels = themeStringIds.map { stringResource(it) }.toTypedArray()
    var selected by remember { mutableStateOf(selectedOption) }
    Column(
        modifier = modifier,
    ) {
        themeLabels.forEachIndexed { index, label ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping anywhere on the row does the same as tapping the radio button,
                        // so a tap on the label also selects.
                        selected = index
                        onItemSelected(selected)
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = index == selected,
                    onClick = {
                        selected = index
                        onItemSelected(selected)
                    },
                    modifier = Modifier.padding(end = 12.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.primary,
                        unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    ),
                )
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
