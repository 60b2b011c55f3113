package wd

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The single button's view, handed to the host so that it can move it for the parallax effect; a child takes part in
 * the effect while its layout params are enabled.
 */
class ButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    class LayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height) {
        var enabled = true
            private set

        /**
         * The only way to change enabled from outside; it starts true, so every child takes part
         * in the effect until this turns it off.
         */
        fun applyEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }
}
