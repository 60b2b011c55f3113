package app.model

/**
 * By default only playlistMode and analytics are on, and darkMode starts as null.
 */
data class UserPreferences(
	var maracasMode: Boolean = false,
	var proximityMode: Boolean = false,
	var parallaxMode: Boolean = false,
	var playlistMode: Boolean = true,
	var darkMode: Int? = null,
	var surpriseMode: Boolean = false,
	var analytics: Boolean = true
)
