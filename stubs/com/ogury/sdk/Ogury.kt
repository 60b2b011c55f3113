// Stand-in for the Ogury ad SDK (an ad service, not rebuilt): it shows no ads and keeps the
// configuration the app starts it with, the child privacy it gives and the consent asked for, for the app to read back.
package com.ogury.sdk

import android.app.Activity
import android.content.Context

class OguryConfiguration private constructor(val context: Context, val assetKey: String) {
    class Builder(private val context: Context, private val assetKey: String) {
        fun build() = OguryConfiguration(context, assetKey)
    }
}

object Ogury {
    /** The configuration of the last start, or null before any. */
    var configuration: OguryConfiguration? = null
        private set

    @JvmStatic
    fun start(configuration: OguryConfiguration) {
        this.configuration = configuration
    }

    /** The child flags and maximum content rating last given, or null before any. */
    var childFlags: Int? = null
        private set
    var maxContentRating: String? = null
        private set

    @JvmStatic
    fun applyChildPrivacy(flags: Int, maxContentRating: String) {
        childFlags = flags
        this.maxContentRating = maxContentRating
    }

    /** The activity that last asked for the user's consent (no form is shown), or null before any. */
    var consentAskedBy: Activity? = null
        private set

    @JvmStatic
    fun askForConsent(activity: Activity) {
        consentAskedBy = activity
    }
}
