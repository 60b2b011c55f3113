// Stand-in for Firebase Installations (not served outside Google's repository): no server, so a
// token request fails at once, as it does offline.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import java.io.IOException

class InstallationTokenResult(val token: String)

class FirebaseInstallations private constructor() {
    fun getToken(@Suppress("UNUSED_PARAMETER") forceRefresh: Boolean): Task<InstallationTokenResult> =
        Task.forException(IOException("no installations server"))

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance(): FirebaseInstallations = instance
    }
}
