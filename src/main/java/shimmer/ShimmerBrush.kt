package shimmer

import androidx.compose.runtime.Composable
import shimmer.Shimmer
import placeholder.ShimmerColors
import placeholder.shimmerModifier
import t.i0_2

/**
 * Builds a Shimmer from the surface color at 0.75 alpha, passing animationSpec and progress
 * through unchanged.
 */
@Composable
public fun Shimmer.Companion.shimmerBrush(
    animationSpec: i0_2<Float> = ShimmerColors.animationSpec(),
    progress: Float = 0.6f,
): Shimmer = Shimmer.shimmerModifier(
    ShimmerColors.shimmerHighlightColor(),
    animationSpec,
    progress,
)
