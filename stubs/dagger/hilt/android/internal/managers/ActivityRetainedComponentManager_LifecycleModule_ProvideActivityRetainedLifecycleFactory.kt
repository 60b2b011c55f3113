// Stand-in for Hilt's generated factory of the activity-retained lifecycle (hilt-android is served
// only as an Android library whose dependencies are not served): each call gives a new lifecycle
// object, the project's retained.RetainedCache, that app.ads.AppComponent keeps per retained scope.
package dagger.hilt.android.internal.managers

import retained.RetainedCache

object ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory {
    @JvmStatic
    fun provideActivityRetainedLifecycle(): Any = RetainedCache()
}
