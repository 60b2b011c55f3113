/*
 * Draws a back-arrow icon button tinted white when enabled and with the theme's onSurface color
 * otherwise. ActionButton picks the tint and passes it, along with its click handler, to
 * TintedIcon, which wraps the icon in a second IconButton. The same onClick therefore reaches both
 * the outer and the inner button.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R

@Composable
fun ActionButton(
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier,
    ) {
        // Because enabled defaults to false, callers that omit it get the onSurface tint.
        val tint =
            if (enabled) {
                Color.White
            } else {
                MaterialTheme.colorScheme.onSurface
            }

        TintedIcon(tint, onClick)
    }
}

@Composable
fun TintedIcon(tint: Color, onClick: () -> Unit) =
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(R.drawable.ic_recent_conversation_back_arrow),
            tint = tint,
            contentDescription = stringResource(R.string.back),
        )
    }
