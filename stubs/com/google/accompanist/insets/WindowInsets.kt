// Stands in for accompanist-insets (an Android-only library): the window's system-bar insets as composition locals and
// the padding built from them. A host window with no system bars (a run's offscreen scene) provides empty insets.
package com.google.accompanist.insets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Insets in pixels. */
interface Insets {
    val left: Int
    val top: Int
    val right: Int
    val bottom: Int

    companion object {
        val Empty: Insets = Insets()

        fun Insets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): Insets = object : Insets {
            override val left = left
            override val top = top
            override val right = right
            override val bottom = bottom
        }
    }
}

operator fun Insets.plus(other: Insets): Insets =
    Insets.Insets(left + other.left, top + other.top, right + other.right, bottom + other.bottom)

class WindowInsets(
    val statusBars: Insets = Insets.Empty,
    val navigationBars: Insets = Insets.Empty,
) {
    val systemBars: Insets get() = statusBars + navigationBars
}

val LocalWindowInsets = staticCompositionLocalOf { WindowInsets() }

@Composable
fun ProvideWindowInsets(windowInsets: WindowInsets = LocalWindowInsets.current, content: @Composable () -> Unit) {
    // Provides the given insets unchanged and reads nothing from a window; accompanist's version
    // fills them from the Android view's window insets.
    CompositionLocalProvider(LocalWindowInsets provides windowInsets, content = content)
}

@Composable
fun rememberInsetsPaddingValues(
    insets: Insets,
    applyStart: Boolean = true,
    applyTop: Boolean = true,
    applyEnd: Boolean = true,
    applyBottom: Boolean = true,
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp,
): PaddingValues {
    val density = LocalDensity.current
    return remember(density, insets, applyStart, applyTop, applyEnd, applyBottom,
        additionalStart, additionalTop, additionalEnd, additionalBottom) {
        with(density) {
            // Start always takes the left inset and end the right, so right-to-left layouts put
            // the left inset on the right; accompanist picks sides by layout direction.
            PaddingValues(
                start = (if (applyStart) insets.left else 0).toDp() + additionalStart,
                top = (if (applyTop) insets.top else 0).toDp() + additionalTop,
                end = (if (applyEnd) insets.right else 0).toDp() + additionalEnd,
                bottom = (if (applyBottom) insets.bottom else 0).toDp() + additionalBottom,
            )
        }
    }
}

fun Modifier.navigationBarsPadding(bottom: Boolean = true, start: Boolean = true, end: Boolean = true): Modifier =
    composed {
        padding(rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars,
            applyStart = start, applyTop = false, applyEnd = end, applyBottom = bottom))
    }
