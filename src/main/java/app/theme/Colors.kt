package app.theme

import android.graphics.Color

import app.ui.darkenColorHsv

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * The alpha byte here is 0xBB, not 0xFF, so this colour is partly transparent.
 */
val defaultBackground = ComposeColor(0xBB000000)

/**
 * Goes through toArgb, darkenColorHsv and then back to a packed colour.
 */
fun Long.darkenPackedColor(): Long {
  return ComposeColor(ComposeColor(toULong()).toArgb().darkenColorHsv()).value.toLong()
}

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, and this function
 * does not catch it.
 */
fun String.parseHexColor(): Long {
  return ComposeColor(Color.parseColor(this)).value.toLong()
}
