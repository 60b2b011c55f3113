/*
 * Starts the ad SDK, requests a Firebase installation token and subscribes to a per-app messaging
 * topic, then applies the stored night mode before any screen shows. The token and topic calls are
 * asynchronous and report back through the companion's callbacks, while the preference read blocks
 * until its first value arrives.
 */
package fr.lannevo.lexi

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import app.ads.BaseApplication
import app.preferences2.ObserveUserPreferencesUseCase
import app.logging.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.messaging.FirebaseMessaging
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notifications.NotificationChannels

class SoundboxApplication : BaseApplication() {
    @Inject
    lateinit var getUserPreferencesUseCase: ObserveUserPreferencesUseCase

    override fun onCreate() {
        super.onCreate()
        Ogury.start(OguryConfiguration.Builder(this, "OGY-XXXXXXXXXXXX").build())

        FirebaseInstallations.getInstance()
            .getToken(false)
            .addOnCompleteListener { task: Task<InstallationTokenResult> ->
                onTokenReceived(task)
            }

        // Notification channels exist only from API 26, so older devices skip creating them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.create(this)
        }

        //Subscribing to general notifications
        FirebaseMessaging.getInstance().subscribeToTopic("general_" + packageName.split(".").last())
            .addOnCompleteListener { task: Task<Void> ->
                onTopicSubscribed(task)
            }
        // runBlocking holds the main thread until the first preferences value is emitted, so the
        // night mode is set before activities inflate; a null darkMode falls back to following the
        // system.
        val userPreferences = runBlocking { getUserPreferencesUseCase.observe().first() }
        AppCompatDelegate.setDefaultNightMode(userPreferences.darkMode ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    companion object {
        private fun onTokenReceived(task: Task<InstallationTokenResult>) {
            if (!task.isSuccessful) {
                return
            }
            val token = task.result.token
            // The token itself is an auth secret and stays out of the log
            Logger.log("TOKEN IS set (${token.length} chars)")
        }

        private fun onTopicSubscribed(task: Task<Void>) {
            if (!task.isSuccessful) {
                return
            }
        }
    }
}
