package app.config

import android.content.Context
import android.content.res.Configuration
import fr.lannevo.south_park.R

/**
 * The app's build-time configuration, read from its resources (res/values/config.xml), and
 * whether it runs on a TV.
 */
class AppConfiguration(context: Context) {
    enum class Audience { All, KidsOnly }

    private val resources = context.resources

    val translationEnabled = resources.getBoolean(R.bool.config_single_button)
    val audience = if (resources.getBoolean(R.bool.config_kids_only)) Audience.KidsOnly else Audience.All
    val isTtsEnabled = resources.getBoolean(R.bool.config_tts_enabled)
    val showBottomBar = resources.getBoolean(R.bool.config_show_bottom_bar)
    val favoritesDisabled = resources.getBoolean(R.bool.config_favorites_disabled)
    val isPlaylistDisabled = resources.getBoolean(R.bool.config_playlist_disabled)
    val flags: List<Boolean> = resources.obtainTypedArray(R.array.config_button_flags).let { array ->
        List(array.length()) { array.getBoolean(it, false) }.also { array.recycle() }
    }
    val isTV = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
    private val adult = resources.getBoolean(R.bool.config_adult)

    fun isAdult() = adult
}
