package shimmer

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.takeOrElse
import shimmer.Shimmer
import placeholder.ShimmerColors
import placeholder.placeholderModifier

/**
 * Blends highlightColor at alpha progress over baseColor, so the result is opaque; the default 0.1
 * gives 10% content color over surface.
 */
@Composable
public fun ShimmerColors.color(
    baseColor: Color = MaterialTheme.colors.surface,
    highlightColor: Color = contentColorFor(baseColor),
    progress: Float = 0.1f,
): Color = highlightColor
    .copy(alpha = progress)
    .compositeOver(baseColor)

/**
 * Only replaces the alpha and does not composite, so the color stays translucent.
 */
@Composable
public fun ShimmerColors.shimmerHighlightColor(
    base: Color = MaterialTheme.colors.surface,
    progress: Float = 0.75f,
): Color = base.copy(alpha = progress)

/**
 * Wrapped in composed because the fallbacks read MaterialTheme, which needs a composition.
 */
public fun Modifier.placeholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape? = null,
    shimmer: Shimmer? = null,
    placeholderFadeTransitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
        spring()
    },
    contentFadeTransitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
        spring()
    },
): Modifier = composed {
    Modifier.placeholderModifier(
        visible,
        color.takeOrElse {
            // Used only when color is Unspecified; a null shape likewise falls back to the theme's
            // medium shape.
            ShimmerColors.color()
        },
        shape ?: MaterialTheme.shapes.medium,
        shimmer,
        placeholderFadeTransitionSpec,
        contentFadeTransitionSpec,
    )
}
