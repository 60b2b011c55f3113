/*
 * Receives the start, failure and ready stages of a drawable load.
 */
package ui.target

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onLoadStarted(drawable: Drawable?)
    fun onLoadFailed(drawable: Drawable?)
    fun onResourceReady(drawable: Drawable?)
}
