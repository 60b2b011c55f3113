package app.nav

import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * Contains static helpers to start a vector drawable.
 */
object StartVectorDrawable {
    /**
     * Does nothing when the view has no drawable or a drawable of another type.
     */
    fun startDrawable(view: ImageView) {
        val drawable = view.drawable
        if (drawable is AnimatedVectorDrawableCompat) {
            drawable.start()
        }
    }
}
