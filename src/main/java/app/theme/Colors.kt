package app.theme

import android.graphics.Color

import app.ui.darkenColorHsv

import e1.e0_2

/**
 * The alpha byte here is 0xBB, not 0xFF, so this colour is partly transparent.
 */
val defaultBackground = e0_2.d(0xBB000000)

/**
 * Goes through e0_2.m, darkenColorHsv and then e0_2.b.
 */
fun Long.convertToSrgb(): Long {
  return e0_2.b(darkenColorHsv(e0_2.m(this)))
}

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, and this function
 * does not catch it.
 */
fun String.parseHexColor(): Long {
  return e0_2.b(Color.parseColor(this))
}
