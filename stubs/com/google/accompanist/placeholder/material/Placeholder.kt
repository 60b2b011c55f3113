// Stands in for accompanist-placeholder-material (an Android-only library): the placeholder and shimmer in the
// colours of the Material theme.
package com.google.accompanist.placeholder.material

import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.isSpecified
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder as basePlaceholder
import com.google.accompanist.placeholder.shimmer as baseShimmer

@Composable
private fun placeholderColor(): Color {
    val background = MaterialTheme.colors.surface
    return contentColorFor(background).copy(alpha = 0.1f).compositeOver(background)
}

fun Modifier.placeholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape? = null,
    highlight: PlaceholderHighlight? = null,
): Modifier = composed {
    basePlaceholder(
        visible = visible,
        color = if (color.isSpecified) color else placeholderColor(),
        shape = shape ?: MaterialTheme.shapes.small,
        highlight = highlight,
    )
}

/**
 * Takes only the colour and keeps the base shimmer's animation and peak-alpha progress, while
 * accompanist's Material shimmer also lets callers set those two.
 */
@Composable
fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color = MaterialTheme.colors.surface.copy(alpha = 0.75f),
): PlaceholderHighlight = baseShimmer(highlightColor)
