// Stands in for LocalContext of Compose UI on Android (androidx.compose.ui:ui-android), which the desktop
// artifacts lack: the Android Context the composition runs in, provided by the activity's setContent host.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext: ProvidableCompositionLocal<Context> =
    staticCompositionLocalOf { error("CompositionLocal LocalContext not present") }
