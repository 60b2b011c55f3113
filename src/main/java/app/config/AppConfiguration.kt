package app.config

import android.content.Context
import android.content.res.Configuration
import fr.lannevo.south_park.R

/**
 * The app's build-time configuration, read from its resources (res/values/config.xml), and
 * whether it runs on a TV. A run overrides a boolean setting with the system property of its name
 * (for example -Dconfig_single_button=true).
 */
class AppConfiguration(context: Context) {
    enum class Audience { All, KidsOnly }

    private val resources = context.resources

    /**
     * A system property named after the resource entry wins. Any value other than "true" (in any
     * case) reads as false, not as the resource value.
     */
    private fun setting(id: Int) =
        System.getProperty(resources.getResourceEntryName(id))?.toBoolean() ?: resources.getBoolean(id)

    val isSingleButton = setting(R.bool.config_single_button)
    val audience = if (setting(R.bool.config_kids_only)) Audience.KidsOnly else Audience.All
    val isTtsEnabled = setting(R.bool.config_tts_enabled)
    val showBottomBar = setting(R.bool.config_show_bottom_bar)
    val favoritesDisabled = setting(R.bool.config_favorites_disabled)
    val isPlaylistDisabled = setting(R.bool.config_playlist_disabled)
    /**
     * One entry per item of config_button_flags. An item that is not a boolean reads as false, and
     * the array is recycled once read.
     */
    val flags: List<Boolean> = resources.obtainTypedArray(R.array.config_button_flags).let { array ->
        List(array.length()) { array.getBoolean(it, false) }.also { array.recycle() }
    }
    /**
     * Masks uiMode down to its type bits, since it also holds night-mode bits.
     */
    val isTV = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
    private val adult = setting(R.bool.config_adult)

    fun isAdult() = adult
}
