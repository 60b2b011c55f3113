// Stand-in for Play's in-app review library (not served outside Google's repository): there is no
// store here, so asking for a review flow fails at once and nothing is shown; the requests are counted for reading back.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo private constructor()

class ReviewManager internal constructor() {
    fun requestReviewFlow(): Task<ReviewInfo> {
        requests++
        return Task.forException(IllegalStateException("no store"))
    }

    /**
     * Always fails; Play's completes when the flow ends, shown or not.
     */
    fun launchReviewFlow(@Suppress("UNUSED_PARAMETER") activity: Activity,
                         @Suppress("UNUSED_PARAMETER") info: ReviewInfo): Task<Void> =
        Task.forException(IllegalStateException("no store"))

    companion object {
        /** How many review flows were asked for. */
        var requests = 0
            private set
    }
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") context: Context) = ReviewManager()
}
