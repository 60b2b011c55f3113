/*
 * Defines a ripple theme with a transparent color and all four alpha values at zero, so pressed,
 * focused, dragged and hovered states draw no visible ripple.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.ui

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object TransparentButtonStyle : RippleTheme {
    @Composable
    override fun defaultColor(): Color = Color.Transparent

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(
        0.0f,
        0.0f,
        0.0f,
        0.0f
    )
}
