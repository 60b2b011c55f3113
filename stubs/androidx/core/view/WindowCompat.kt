// Stands in for WindowCompat of androidx.core (an Android-only library): handed on to the platform Window.
package androidx.core.view

import android.view.Window

object WindowCompat {
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)
    }
}
