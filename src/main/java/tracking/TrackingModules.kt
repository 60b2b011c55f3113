/*
 * Builds the Firebase analytics and crash-reporting instances and wraps the two in an
 * AnalyticsTracker. The module classes hold the provider methods, and each factory object only
 * passes its arguments on to one of them. A caller must therefore get both Firebase instances
 * before it asks for the tracker.
 */
package tracking

import android.content.Context
import app.platform.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class TrackingModule {
    fun provideAnalyticsTracker(analytics: FirebaseAnalytics, crashlytics: FirebaseCrashlytics) =
        AnalyticsTracker(analytics, crashlytics)
}

class FirebaseModule {
    fun provideFirebaseAnalytics(context: Context) = FirebaseAnalytics.getInstance(context)

    fun provideCrashlytics() = FirebaseCrashlytics.getInstance()
}

object AnalyticsTrackerFactory {
    @JvmStatic fun create(m: TrackingModule, analytics: FirebaseAnalytics, crashlytics: FirebaseCrashlytics) =
        m.provideAnalyticsTracker(analytics, crashlytics)
}

object FirebaseAnalyticsFactory {
    @JvmStatic fun create(m: FirebaseModule, context: Context) = m.provideFirebaseAnalytics(context)
}

object CrashlyticsProvider {
    @JvmStatic fun create(m: FirebaseModule) = m.provideCrashlytics()
}
