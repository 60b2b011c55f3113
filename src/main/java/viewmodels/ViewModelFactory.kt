package viewmodels

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import builders.ViewModelComponentBuilderBase
import kotlin.reflect.KClass

/**
 * Builds the view models the graph knows (by class name) from a new view-model component holding
 * the owner's SavedStateHandle (a navigation entry's arguments); any other class goes to the
 * delegate.
 */
class ViewModelFactory(
    private val keys: Set<String>,
    private val viewModelComponentBuilder: ViewModelComponentBuilderBase,
    private val delegate: ViewModelProvider.Factory?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val name = modelClass.java.name
        // Classes outside the graph go to the delegate only when one was given; with no delegate
        // they fall through to the map lookup and end in the IllegalArgumentException below.
        if (name !in keys && delegate != null) return delegate.create(modelClass, extras)
        // An owner that keeps no saved state (an activity here) gives an empty handle.
        val handle = if (extras[SAVED_STATE_REGISTRY_OWNER_KEY] != null &&
            extras[VIEW_MODEL_STORE_OWNER_KEY] != null
        ) extras.createSavedStateHandle() else SavedStateHandle()
        // Each create call builds a new component around this call's handle, so two view models
        // never read each other's arguments.
        val provider = viewModelComponentBuilder.setSavedStateHandle(handle).build().getViewModelMap()[name]
            ?: throw IllegalArgumentException("No view model bound for $name")
        // The cast is unchecked; it holds because the provider was found under the same class name
        // as modelClass.
        return provider.get() as T
    }

    /**
     * Keys are JVM class names, as from java.name, so a nested class is written with a dollar
     * sign, not a dot.
     */
    class Builder(private val keys: Set<String>, private val viewModelComponentBuilder: ViewModelComponentBuilderBase) {
        /** The factory for one owner; classes the graph does not hold go to [delegate]. */
        fun build(delegate: ViewModelProvider.Factory? = null) =
            ViewModelFactory(keys, viewModelComponentBuilder, delegate)
    }
}

object ViewModelFactoryProvider {
    @JvmStatic
    fun create(
        @Suppress("UNUSED_PARAMETER") application: Application,
        keys: Set<String>,
        viewModelComponentBuilder: ViewModelComponentBuilderBase,
    ) = ViewModelFactory.Builder(keys, viewModelComponentBuilder)
}
