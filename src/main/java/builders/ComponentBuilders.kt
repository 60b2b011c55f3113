/*
 * Declares the builders for three component levels: activity-retained, activity and view model.
 * The activity and view-model builders take their input through a chainable setter, then build()
 * creates the component.
 */
package builders

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import app.ads.ActivityComponentBase
import app.ads.ActivityRetainedComponentBase
import app.ads.ViewModelComponentBase

interface ActivityRetainedComponentBuilderBase {
    fun build(): ActivityRetainedComponentBase
}

interface ActivityComponentBuilderBase {
    fun setActivity(activity: Activity): ActivityComponentBuilderBase

    fun build(): ActivityComponentBase
}

interface ViewModelComponentBuilderBase {
    fun setSavedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilderBase

    fun build(): ViewModelComponentBase
}
