// Stands in for rememberLauncherForActivityResult of androidx.activity:activity-compose (an Android-only library): a
// launcher registered with the composition's activity, whose result reaches the latest callback.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ActivityResultLauncher<I> {
    val activity = LocalContext.current.componentActivity()
    val currentOnResult = rememberUpdatedState(onResult)
    return remember(activity, contract) { activity.registerForActivityResult(contract) { currentOnResult.value(it) } }
}

private tailrec fun Context.componentActivity(): ComponentActivity = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.componentActivity()
    else -> error("No activity in context $this")
}
