// Stand-in for Firebase Cloud Messaging (not served outside Google's repository): no server;
// it keeps the topics the app subscribes to, for the app to read back.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task

class FirebaseMessaging private constructor() {
    val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String): Task<Void> {
        // Keeps any string; FCM rejects malformed topic names.
        topics += topic
        return Task.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
