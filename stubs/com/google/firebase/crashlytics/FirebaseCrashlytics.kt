// Stand-in for Firebase Crashlytics (not served outside Google's repository): it reports nothing
// and keeps the collection switch the app sets, for the app to read back.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var isCrashlyticsCollectionEnabled = true
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        // Per process only; Crashlytics keeps this switch across launches.
        isCrashlyticsCollectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
