/*
 * Holds composable lambdas as object properties, so each is created once and the same instance is
 * reused for the title, settings icon and empty row slots.
 */
package app.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import fr.lannevo.south_park.R

internal object ComposableSingletons {
    val mainTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.main_title),
        )
    }
    /**
     * The null content description gives the icon no accessibility label.
     */
    val settingsIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_settings),
            null,
        )
    }

    // Row content that draws nothing
    val emptyRowContent: @Composable RowScope.() -> Unit = {}
}
