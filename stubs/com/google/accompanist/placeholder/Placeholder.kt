// Stands in for accompanist-placeholder (an Android-only library): while visible, a placeholder shape of one colour is
// drawn over the content, with an animated highlight brush on top.
package com.google.accompanist.placeholder

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import kotlin.math.max

interface PlaceholderHighlight {
    val animationSpec: InfiniteRepeatableSpec<Float>
    fun brush(progress: Float, size: Size): Brush
    fun alpha(progress: Float): Float

    companion object
}

/** A radial highlight of [highlightColor] moving across the placeholder. */
fun PlaceholderHighlight.Companion.shimmer(
    highlightColor: Color,
    animationSpec: InfiniteRepeatableSpec<Float> = infiniteRepeatable(tween(1700, delayMillis = 200), RepeatMode.Restart),
    progressForMaxAlpha: Float = 0.6f,
): PlaceholderHighlight = object : PlaceholderHighlight {
    override val animationSpec = animationSpec
    override fun brush(progress: Float, size: Size): Brush = Brush.radialGradient(
        colors = listOf(highlightColor.copy(alpha = 0f), highlightColor, highlightColor.copy(alpha = 0f)),
        center = Offset(0f, 0f),
        radius = (max(size.width, size.height) * progress * 2).coerceAtLeast(0.01f),
    )
    override fun alpha(progress: Float): Float =
        if (progress <= progressForMaxAlpha) progress / progressForMaxAlpha else (1f - progress) / (1f - progressForMaxAlpha)
}

/**
 * Switches at once when visible changes; accompanist's placeholder also takes fade transition
 * specs and crossfades placeholder and content. While visible, the content is not drawn here, as
 * in accompanist once its fade ends.
 */
fun Modifier.placeholder(
    visible: Boolean,
    color: Color,
    shape: Shape = RectangleShape,
    highlight: PlaceholderHighlight? = null,
): Modifier = if (!visible) this else composed {
    val progress = highlight?.let {
        rememberInfiniteTransition(label = "placeholder").animateFloat(0f, 1f, it.animationSpec, label = "highlight").value
    } ?: 0f
    drawWithContent {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline, color)
        if (highlight != null) drawOutline(outline, highlight.brush(progress, size), alpha = highlight.alpha(progress))
    }
}
