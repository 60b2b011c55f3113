package app.ui

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Creates a custom corner shape.
 * Uses a curve at each corner instead of a straight diagonal cut.
 *
 * @param cornerSize The size of the corner
 */
@Composable
fun curvedCornerShape(cornerSize: Dp): Shape {
    // Density is read during composition because the path builder below works in pixels and has no
    // composition access.
    val density = LocalDensity.current
    // Example: 8.dp at density 2.0 is 16px, which the shape scales to 19.68px.
    val cornerSizePx = with(density) { cornerSize.toPx() }
    
    // The path runs clockwise from (0, actualRadius) and ends there. Example: a 100×40 box with
    // cornerSizePx 20 gives adjustedRadius 24.6, clamped to 20 (half of 40), with control offset
    // 6.6.
    return GenericShape { size, _ ->
        val width = size.width
        // A zero height makes width/height non-finite, so the landscape comparison below depends
        // on float division semantics.
        val height = size.height
        
        // Use the smaller dimension as reference
        val effectiveRadius = if (width/height > 1) {
            // For landscape rectangles, use height as reference
            size.height 
        } else {
            // For portrait rectangles or squares
            size.width
        }
        
        // Scale the corner size up
        val adjustedRadius = cornerSizePx * 1.23f
        
        // Never cut more than half of the smaller dimension
        val actualRadius = if (effectiveRadius/2 > adjustedRadius) adjustedRadius else effectiveRadius/2

        // Distance of the curve's control points from the corner; based on the
        // clamped radius when the corner had to be limited, else on the corner size
        val curveWeight = 0.33f
        // When the corner is limited, control points follow the clamp, e.g. radius 20 limited to
        // 10 gives offset 3.3; otherwise they use the unscaled corner size, not the 1.23× value.
        val controlOffset = (if (effectiveRadius/2 < adjustedRadius) effectiveRadius/2 else cornerSizePx) * curveWeight

        // Start on the left edge below the top left corner
        moveTo(0f, actualRadius)
        // Top left curve
        cubicTo(0f, controlOffset, controlOffset, 0f, actualRadius, 0f)
        // Top edge up to the start of the top right curve
        lineTo(width - actualRadius, 0f)
        // Top right curve
        cubicTo(width - controlOffset, 0f, width, controlOffset, width, actualRadius)
        // Right edge
        lineTo(width, height - actualRadius)
        // Bottom right curve
        cubicTo(width, height - controlOffset, width - controlOffset, height, width - actualRadius, height)
        // Bottom edge
        lineTo(actualRadius, height)
        // Bottom left curve
        cubicTo(controlOffset, height, 0f, height - controlOffset, 0f, height - actualRadius)
        // Close the path
        lineTo(0f, actualRadius)
    }
}
