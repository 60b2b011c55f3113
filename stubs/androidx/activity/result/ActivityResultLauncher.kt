// Stands in for ActivityResultLauncher of androidx.activity (an Android-only library): starts the request its
// contract describes; the activity hands the result to the registered callback.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
