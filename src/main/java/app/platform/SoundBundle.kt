/*
 * Builds the Firebase parameter Bundle shared by sound events: id, name and content type "sound".
 */
package app.platform

import android.os.Bundle
import app.model.Sound
import com.google.firebase.analytics.FirebaseAnalytics

fun Sound.soundBundle() = Bundle().apply {
	putString(FirebaseAnalytics.Param.ITEM_ID, id)
	putString(FirebaseAnalytics.Param.ITEM_NAME, name)
	putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sound")
}
