// Stands in for AppCompatDelegate's default night mode of androidx.appcompat (an Android-only library): the mode is
// kept in a snapshot state, so a composition that reads it (app.theme.AppTheme) follows a change the way
// activities are recreated on Android.
package androidx.appcompat.app

import androidx.compose.runtime.mutableIntStateOf

abstract class AppCompatDelegate {
    companion object {
        const val MODE_NIGHT_FOLLOW_SYSTEM = -1
        const val MODE_NIGHT_NO = 1
        const val MODE_NIGHT_YES = 2
        const val MODE_NIGHT_UNSPECIFIED = -100

        private val defaultNightMode = mutableIntStateOf(MODE_NIGHT_UNSPECIFIED)

        @JvmStatic
        fun setDefaultNightMode(mode: Int) {
            // Any int is kept here; the real class ignores a mode it does not know.
            defaultNightMode.intValue = mode
        }

        @JvmStatic
        fun getDefaultNightMode(): Int = defaultNightMode.intValue
    }
}
