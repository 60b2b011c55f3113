/*
 * Draws one speaker as a clickable pill-shaped chip: a round avatar loaded from a local file path
 * when the speaker has one, then the speaker's name. The speaker's own color, when set, fills
 * behind the avatar; otherwise the theme's primary color does.
 */
package speakers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.rememberImagePainter

import java.io.File

import app.model.Speaker

@Composable
fun RenderSpeakerItem(
	speaker: Speaker,
	modifier: Modifier = Modifier,
	onClick: () -> Unit = {},
) {
	// Color strings go through android.graphics.Color.parseColor, which throws
	// IllegalArgumentException for text it cannot parse; a null color skips parsing.
	val speakerColor = speaker.color?.let { Color(android.graphics.Color.parseColor(it)) }
	// Only the avatar background uses this color; the name text stays onSurface.
	val contentColor =
		speakerColor ?: MaterialTheme.colors.primary
	// RoundedCornerShape(50) means 50 percent corners, so both ends are semicircles. Clip comes
	// before clickable so the press ripple stays inside the pill, and padding comes after it so
	// the padded area is clickable too.
	Row(
		modifier = modifier
			.clip(RoundedCornerShape(50))
			.border(
				width = 1.dp,
				color = MaterialTheme.colors
					.onSurface.copy(alpha = 0.12f),
				shape = RoundedCornerShape(50),
			)
			.clickable { onClick() }
			.padding(
				horizontal = 4.dp,
				vertical = 4.dp,
			),
		verticalAlignment =
			Alignment.CenterVertically,
	) {
		// Image
		speaker.imagePath?.let { path ->
			Column(
				modifier = Modifier
					.size(32.dp)
					.clip(CircleShape)
					.background(contentColor),
			) {
				// Crop fills the 32dp circle and cuts off the overflow, so the background shows
				// only where the image does not cover.
				Image(
					painter =
						rememberImagePainter(File(path)),
					contentDescription = speaker.name,
					contentScale =
						ContentScale.Crop,
				)
			}
		}
		// The name is drawn even without an image, so a speaker with no imagePath becomes a
		// name-only chip.
		Text(
			text = speaker.name,
			modifier = Modifier.padding(
				horizontal = 8.dp,
			),
			color =
				MaterialTheme.colors.onSurface,
			style =
				MaterialTheme.typography.body2,
		)
	}
}
