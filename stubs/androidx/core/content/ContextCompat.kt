// Stands in for ContextCompat of androidx.core (an Android-only library): the member the code calls, handed on
// to the platform.
package androidx.core.content

import android.content.Context
import android.graphics.drawable.Drawable

object ContextCompat {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
