package app.platform

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The Context and Drawable helpers of AndroidUtils.kt, under the object name some screens call them by.
 */
object AndroidUtils {
    /**
     * Each helper delegates to the extension of the same name on Context or Drawable.
     */
    fun openLink(context: Context, link: String) = context.openLink(link)

    /**
     * Defaults to the running app's own package.
     */
    fun openPlayStore(context: Context, app: String = context.packageName) = context.openPlayStore(app)

    fun shareText(context: Context, text: String, subject: String) = context.shareText(text, subject)

    fun tint(drawable: Drawable, color: Int) = drawable.tint(color)
}
