// Stands in for ActivityResultLauncher of androidx.activity (an Android-only library): starts the request its
// contract names.
package androidx.activity.result

/**
 * Only launch here; there is no unregister.
 */
abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
