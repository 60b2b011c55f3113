/*
 * Sends app events to Firebase Analytics, building a parameter Bundle for each event, and switches
 * Analytics and Crashlytics collection on or off together. Sound events take their item id, name
 * and content type from soundBundle, so they share one parameter layout.
 */
package app.platform

import android.media.RingtoneManager
import android.os.Bundle
import app.model.Sound
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.Logger

class AnalyticsTracker(
	private val analytics: FirebaseAnalytics,
	private val crashlytics: FirebaseCrashlytics
) {

	companion object

	/**
	 * One flag drives both services, so crash reporting and analytics are always enabled or
	 * disabled together.
	 */
	fun setCollectionEnabled(enabled: Boolean) {
		crashlytics.setCrashlyticsCollectionEnabled(enabled)
		analytics.setAnalyticsCollectionEnabled(enabled)
	}

	fun logEvent(event: String) = analytics.logEvent(event, null)

	fun logPlayRandom() = analytics.logEvent("play_random", null)

	fun logPlayRandomForSpeaker(speaker: String) =
		analytics.logEvent("play_random_for_speaker", Bundle().apply { putString("speaker", speaker) })

	fun logSetAs(sound: Sound, type: Int) {
		val bundle = sound.soundBundle()
		// Maps a RingtoneManager type to the event suffix, so TYPE_ALARM logs "set_as_alarm" and
		// any other value logs "set_as_unknown".
		val name = when (type) {
			RingtoneManager.TYPE_RINGTONE -> "ringtone"
			RingtoneManager.TYPE_NOTIFICATION -> "notification"
			RingtoneManager.TYPE_ALARM -> "alarm"
			else -> "unknown"
		}
		analytics.logEvent("set_as_$name", bundle)
	}

	fun logPlaySound(sound: Sound) {
		Logger.info("Sending analytics for 'play sound \"${sound.name}\"'")
		// Sound plays use the standard VIEW_ITEM event instead of a custom name.
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, sound.soundBundle())
	}

	fun logOpenStore(app: String) = analytics.logEvent(
		"open_store",
		Bundle().apply { putString(FirebaseAnalytics.Param.ITEM_ID, app) }
	)

	fun logParallaxSwitched(value: Boolean) = analytics.logEvent(
		"parallax_switched",
		Bundle().apply { putBoolean("value", value) }
	)

	fun logThemeSwitched(theme: Int) = analytics.logEvent(
		"switch_theme",
		Bundle().apply { putInt("value", theme) }
	)

	fun logWidgetAdded(sound: Sound) = analytics.logEvent("widget_added", sound.soundBundle())
}
