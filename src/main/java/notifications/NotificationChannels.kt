/*
 * Registers the single general channel with the localized notification name and default
 * importance. On Android 8 and later, a notification can be posted to the channel only once it
 * exists.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import fr.lannevo.south_park.R

/** The notification channels the app's pushed messages are shown on. */
object NotificationChannels {
    const val GENERAL = "general"

    fun create(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(GENERAL, context.getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
}
