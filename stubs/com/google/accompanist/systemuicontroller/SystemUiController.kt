// Stands in for accompanist-systemuicontroller (an Android-only library): sets the colours of the activity window's
// status and navigation bars and keeps whether their icons are dark.
package com.google.accompanist.systemuicontroller

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext

class SystemUiController(private val activity: Activity?) {
    /**
     * These flags are only stored and the window's bar icons never change, whereas accompanist's
     * controller applies them as the window's light-bar appearance.
     */
    var statusBarDarkContentEnabled = false
    var navigationBarDarkContentEnabled = false

    fun setStatusBarColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f) {
        statusBarDarkContentEnabled = darkIcons
        if (color != Color.Unspecified) activity?.window?.statusBarColor = color.toArgb()
    }

    fun setNavigationBarColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f) {
        navigationBarDarkContentEnabled = darkIcons
        if (color != Color.Unspecified) activity?.window?.navigationBarColor = color.toArgb()
    }

    fun setSystemBarsColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f) {
        setStatusBarColor(color, darkIcons)
        setNavigationBarColor(color, darkIcons)
    }
}

@Composable
fun rememberSystemUiController(): SystemUiController {
    val context = LocalContext.current
    return remember(context) { SystemUiController(context.findActivity()) }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
