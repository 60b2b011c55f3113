// Stands in for setContent of androidx.activity:activity-compose (an Android-only library): keeps the content with
// the locals the Android host provides (the context, the view-model store and lifecycle owners) for a window host
// (a run's ImageComposeScene, a test's compose rule) to compose.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * parent is ignored, unlike the real setContent, which composes under it.
 */
@Suppress("UNUSED_PARAMETER")
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    this.content = {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalViewModelStoreOwner provides this,
            LocalLifecycleOwner provides this,
            content = content,
        )
    }
}
