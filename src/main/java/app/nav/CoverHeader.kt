/*
 * Draws a header whose height shrinks from 200dp to 56dp as scrollFraction rises from 0 to 1. It
 * shows an optional cropped cover image loaded from a file, a title at the bottom-left and a back
 * icon. The background color sets both the text color and whether the status bar icons are dark.
 * Those icons are reset to suit the system theme when the header leaves composition. The caller
 * owns the scroll state and passes the current fraction on each recomposition.
 */
package app.nav

import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import app.logging.Logger

import app.ui.TintedIcon

import coil.compose.rememberImagePainter

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import java.io.File

/**
 * Height at scrollFraction 0; collapsedHeight is the height at 1.
 */
private val expandedHeight = 200.dp
private val collapsedHeight = 56.dp

/**
 * Displays the collapsable Hero Header with Cover Image and Title for the viewed content.
 */
@Composable
fun showHeader(
    title: String,
    imagePath: String? = null,
    modifier: Modifier = Modifier,
    color: Color? = null,
    scrollFraction: Float = 0f,
    onBack: () -> Unit = {}
) {

    val backgroundColor = color ?: MaterialTheme.colors.primary
    // contentColorFor gives Color.Unspecified when the background is not one of the theme's
    // colors, so the check below picks a color by luminance instead.
    var textColor = MaterialTheme.colors.contentColorFor(backgroundColor)
    if (textColor == Color.Unspecified) {
        // For example, a background with luminance 0.7 gets black text, and one with 0.3 gets
        // white.
        textColor = if (backgroundColor.luminance() > 0.5f) Color.Black else Color.White
    }

    val systemUiController = rememberSystemUiController()
    val darkTheme = isSystemInDarkTheme()
    // Keyed on backgroundColor, so a new color first runs onDispose and then sets the icons again
    // for the new color; darkTheme is the value captured when the effect started.
    DisposableEffect(backgroundColor) {
        systemUiController.setStatusBarColor(Color.Unspecified, darkIcons = backgroundColor.luminance() > 0.5f)
        onDispose {
            // restore the status bar icons for the current theme
            systemUiController.setStatusBarColor(Color.Unspecified, darkIcons = !darkTheme)
        }
    }

    Logger.i(message = "Scroll Fraction = $scrollFraction")
    val expandedHeightPx = with(LocalDensity.current) { expandedHeight.toPx() }
    val collapsedHeightPx = with(LocalDensity.current) { collapsedHeight.toPx() }
    // Interpolates in pixels and converts back to dp: at fraction 0.5, 200 - (200 - 56) * 0.5 =
    // 128dp. The fraction is not clamped, so values outside 0..1 give heights outside 56..200dp.
    val headerHeight = with(LocalDensity.current) { (expandedHeightPx - (expandedHeightPx - collapsedHeightPx) * scrollFraction).toDp() }

    Box(
        modifier = modifier.fillMaxWidth()
            .height(headerHeight)
            .background(backgroundColor)
    ) {
        // The cover image is shown only when imagePath is non-null, and its value is used as a file
        // path. It is drawn before the title so the text stays on top.
        imagePath?.let {
            val painter = rememberImagePainter(data = File(imagePath), builder = { crossfade(true) })
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(top = 16.dp).align(Alignment.BottomCenter),
                contentScale = ContentScale.Crop
            )
        }
        Text(
            modifier = Modifier.align(Alignment.BottomStart).padding(start = 16.dp, bottom = 16.dp),
            text = title,
            color = textColor,
            style = MaterialTheme.typography.h6
        )
        // Composed last in the Box, so the back icon draws above the image and the title.
        Box(
            modifier = Modifier.composed {
                // keeps the back icon below the status bar
                padding(rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyTop = true))
            }.padding(top = 20.dp)
        ) {
            TintedIcon(textColor) { onBack() }
        }
    }
}
