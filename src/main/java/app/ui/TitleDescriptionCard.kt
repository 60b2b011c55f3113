/*
 * Renders a full-width clickable row holding a title, a dimmed description and an optional
 * trailing icon, all tinted with the theme's onSurface color.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun TitleDescriptionCard(
    title: String,
    description: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
) {
    // Padding comes after clickable, so the whole padded area responds to taps. When enabled is
    // false, the row looks the same but ignores clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the icon leaves over, which keeps the
        // icon at the trailing edge.
        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Alpha 0.6 sets the description apart from the title while both keep the same base
            // color.
            Text(
                text = description,
                modifier = Modifier.alpha(0.6f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // With no icon, the column fills the row. The title doubles as the icon's content
        // description.
        if (icon != null) {
            Icon(
                painter = painterResource(id = icon),
                tint = MaterialTheme.colorScheme.onSurface,
                contentDescription = title,
            )
        }
    }
}
