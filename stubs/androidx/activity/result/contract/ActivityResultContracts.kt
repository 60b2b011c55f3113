// Stands in for the activity-result contracts of androidx.activity (an Android-only library): the runtime permission
// request, made through the activity and answered in its onRequestPermissionsResult.
package androidx.activity.result.contract

import android.app.Activity
import android.content.pm.PackageManager

abstract class ActivityResultContract<I, O> {
    abstract fun request(activity: Activity, input: I, requestCode: Int)

    abstract fun parseResult(grantResults: IntArray): O
}

object ActivityResultContracts {
    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun request(activity: Activity, input: String, requestCode: Int) =
            activity.requestPermissions(arrayOf(input), requestCode)

        override fun parseResult(grantResults: IntArray) =
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
    }
}
