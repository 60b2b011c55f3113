// Stands in for rememberLauncherForActivityResult of androidx.activity:activity-compose (an Android-only library):
// a launcher that runs its contract on the activity of LocalContext and hands the result to onResult.
package androidx.activity.compose

import android.app.Activity
import android.content.ContextWrapper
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
    val context = LocalContext.current
    val currentOnResult = rememberUpdatedState(onResult)
    return remember(contract, context) {
        object : ActivityResultLauncher<I>() {
            override fun launch(input: I) {
                var base = context
                while (base !is Activity && base is ContextWrapper) base = base.baseContext
                // onResult runs inside launch here, unlike the real launcher, which calls it
                // later.
                currentOnResult.value(contract.request(base as Activity, input))
            }
        }
    }
}
