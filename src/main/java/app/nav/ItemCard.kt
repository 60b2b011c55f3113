/*
 * Draws a clickable rounded card in Material 3. It picks a text colour that contrasts with the
 * card's background, and shows an optional image file beside a title and an optional description.
 */
package app.nav

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import java.io.File

/**
 * A card in the given colour with the image file at [icon] (when there is one), the title and the description; a
 * highlighted card is raised.
 */
@Composable
fun ItemCard(
    title: String,
    description: String? = null,
    icon: String? = null,
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    onClick: () -> Unit,
) {
    // If the caller passes Color.Unspecified, the card falls back to the theme's surfaceVariant.
    val background = if (color.isSpecified) color else MaterialTheme.colorScheme.surfaceVariant
    // Content colour comes from relative luminance. Mid grey 0x808080 has a luminance of about
    // 0.22, so its text is white; pure white has 1.0, so its text is black.
    val content = if (background.luminance() > 0.5f) Color.Black else Color.White
    // The click handler goes on the caller's modifier, so the whole card, image included, is the
    // touch target. A highlighted card gets a 4dp tonal elevation.
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = background,
        contentColor = content,
        tonalElevation = if (highlighted) 4.dp else 0.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // icon is a file path loaded through Coil. When it is null, no image is drawn and the
            // text column starts at the card's edge.
            icon?.let {
                Image(
                    painter = rememberImagePainter(File(it)),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            // Caps the text column at 220dp wide, with 16dp of padding on all sides.
            Column(Modifier.widthIn(max = 220.dp).padding(16.dp)) {
                // A long title is cut to one line with an ellipsis.
                Text(title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // An empty description is treated like null, so no second line is drawn.
                description?.takeIf { it.isNotEmpty() }?.let {
                    Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
