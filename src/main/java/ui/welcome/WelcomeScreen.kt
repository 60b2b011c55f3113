/*
 * Holds the welcome screen's label, button text and preview as composable lambdas in one object,
 * so each is created once and reused rather than rebuilt at every call site.
 */
package ui.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

internal object WelcomeScreen {

    val birthDateLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.welcome_birth_date))
    }

    /**
     * The RowScope receiver means this lambda fits only where a row scope is supplied, such as a
     * Material button's content slot.
     */
    val continueButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.welcome_continue_button),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Passes an empty lambda and a white background so WelcomeView renders on its own, without
     * real callbacks.
     */
    val previewContent: @Composable () -> Unit = {
        WelcomeView(
            { },
            Modifier.background(Color.White)
        )
    }
}
