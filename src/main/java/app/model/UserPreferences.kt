/*
 * Mutable settings holder; by default only playlist mode and analytics are on, and darkMode is
 * null.
 */
package app.model

data class UserPreferences(
	var isMaracasMode: Boolean = false,
	var isProximityMode: Boolean = false,
	var isParallaxMode: Boolean = false,
	var isPlaylistMode: Boolean = true,
	var darkMode: Int? = null,
	var isSurpriseMode: Boolean = false,
	var isAnalytics: Boolean = true
)
