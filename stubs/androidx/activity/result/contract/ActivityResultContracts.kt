// Stands in for the activity-result contracts of androidx.activity (an Android-only library): a contract starts its
// request on the activity and reads the result back from the platform; no system dialog answers here, so the result
// is what the platform holds right after the request.
package androidx.activity.result.contract

import android.app.Activity
import android.content.pm.PackageManager

abstract class ActivityResultContract<I, O> {
    internal abstract fun request(activity: Activity, input: I): O
}

class ActivityResultContracts {
    /** Asks for one runtime permission; the result is whether it is granted. */
    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun request(activity: Activity, input: String): Boolean {
            activity.requestPermissions(arrayOf(input), 0)
            return activity.checkSelfPermission(input) == PackageManager.PERMISSION_GRANTED
        }
    }
}
