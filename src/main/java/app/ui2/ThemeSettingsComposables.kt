/*
 * Holds two title composables for the theme settings. Each is a stateless private class reached
 * through its companion instance and exposed as a composable lambda on the singleton.
 */
package app.ui2

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

class ThemeSettingsComposables private constructor() {
    /**
     * Each lambda calls content() inside the composition where it runs, so the string resource is
     * resolved there.
     */
    val themeChooserTitleContent: @Composable (() -> Unit) = { ThemeChooserTitle.instance.content() }

    private class ThemeChooserTitle {
        @Composable
        fun content() {
            Text(
                text = stringResource(R.string.theme_chooser),
                style = MaterialTheme.typography.h5,
            )
        }

        companion object {
            val instance: ThemeChooserTitle = ThemeChooserTitle()
        }
    }

    val chooseThemeTitleContent: @Composable (() -> Unit) = { ChooseThemeTitle.instance.content() }

    private class ChooseThemeTitle {
        @Composable
        fun content() {
            Text(
                text = stringResource(R.string.choose_a_theme),
            )
        }

        companion object {
            val instance: ChooseThemeTitle = ChooseThemeTitle()
        }
    }

    companion object {
        val instance: ThemeSettingsComposables = ThemeSettingsComposables()
    }
}
