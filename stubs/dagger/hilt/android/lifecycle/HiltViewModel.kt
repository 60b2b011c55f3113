// Stand-in for Hilt's Android view-model annotation (hilt-android is served only as an Android
// library whose dependencies are not served): inert; view models come from app.ads.AppComponent.
package dagger.hilt.android.lifecycle

@Target(AnnotationTarget.CLASS)
annotation class HiltViewModel
