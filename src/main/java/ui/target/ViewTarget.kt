package ui.target

import android.view.View

interface ViewTarget<T : View> : Target<T> {
    fun onResourceCleared()
}
