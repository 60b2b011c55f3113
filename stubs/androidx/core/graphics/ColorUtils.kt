// Stands in for ColorUtils of androidx.core (an Android-only library): alpha replacement and the contrast ratio of
// two colours (relative luminances, a translucent foreground first laid over the background).
package androidx.core.graphics

import android.graphics.Color

object ColorUtils {
    /**
     * No range check here; the real class throws for an alpha outside 0..255.
     */
    @JvmStatic
    fun setAlphaComponent(color: Int, alpha: Int): Int = (color and 0x00FFFFFF) or (alpha shl 24)

    @JvmStatic
    fun calculateContrast(foreground: Int, background: Int): Double {
        require(Color.alpha(background) == 255) { "background can not be translucent" }
        val a = Color.alpha(foreground) / 255f
        fun over(f: Int, b: Int) = Math.round(f * a + b * (1 - a))
        val shown = if (a < 1f) Color.rgb(
            over(Color.red(foreground), Color.red(background)),
            over(Color.green(foreground), Color.green(background)),
            over(Color.blue(foreground), Color.blue(background)),
        ) else foreground
        val l1 = Color.luminance(shown) + 0.05
        val l2 = Color.luminance(background) + 0.05
        return maxOf(l1, l2) / minOf(l1, l2)
    }
}
