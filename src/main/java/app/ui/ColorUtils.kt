/*
 * Provides color helpers built on android.graphics.Color and ColorUtils. They darken an ARGB int
 * in HSV space, blend a Compose color over a base, and choose black or white foregrounds by
 * comparing contrast ratios.
 */
package app.ui

import android.graphics.Color
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.compose.ui.graphics.Color as ComposeColor

fun Int.darkenColorHsv(): Int =
    FloatArray(3).apply {
        Color.colorToHSV(this@darkenColorHsv, this)
        // Value is cut to 78% and saturation to 82%, so a pure red with s 1 and v 1 becomes s 0.82
        // and v 0.78.
        this[2] *= .78f
        this[1] *= .82f
    }.let {
        Color.HSVToColor(it)
    }

/**
 * The percentage becomes this color's alpha before compositing, so 0.2 gives 20% of this color
 * over 80% of baseColor.
 */
fun ComposeColor.blendColor(
    baseColor: ComposeColor,
    percentage: Float
): ComposeColor = copy(alpha = percentage).compositeOver(baseColor)

@Suppress("unused")
@Composable
fun MaterialTheme.darkVersionOf(color: ComposeColor, blendPercentage: Float = 0.2f): ComposeColor =
    color.blendColor(colorScheme.surface, blendPercentage)

// Picks whichever of translucent white or translucent black contrasts more with the color
@Suppress("unused")
fun contrastingColorOf(color: Int): Int {
    val lightColor = ColorUtils.setAlphaComponent(Color.WHITE, 220)
    val darkColor = ColorUtils.setAlphaComponent(Color.BLACK, 200)
    // The comparison is strict, so a tie in contrast falls through to darkColor.
    return if (ColorUtils.calculateContrast(lightColor, color) > ColorUtils.calculateContrast(darkColor, color)) {
        lightColor
    } else {
        darkColor
    }
}

fun onColorFor(
    color: Int
): Int =
    if (ComposeColor(color).isMostlyDark()) Color.WHITE else Color.BLACK

fun ComposeColor.isMostlyDark(): Boolean {
    val argb = toArgb()
    return ColorUtils.calculateContrast(Color.WHITE, argb) > ColorUtils.calculateContrast(Color.BLACK, argb)
}
