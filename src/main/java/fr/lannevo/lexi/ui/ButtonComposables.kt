/*
 * Holds ready-made composable content lambdas, built from app resources, for a play button and a
 * search field label.
 */
package fr.lannevo.lexi.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.lannevo.south_park.R
import androidx.compose.foundation.layout.padding

object ButtonComposables {
    /**
     * Padded 12 dp on every side, with a localized description that accessibility services can
     * read aloud.
     */
    val playButtonContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_play),
            contentDescription = stringResource(R.string.play_sound),
            modifier = Modifier.padding(12.dp)
        )
    }

    /**
     * Renders only the localized label text.
     */
    val searchFieldContent: @Composable () -> Unit = {
        Text(stringResource(R.string.search))
    }
}
