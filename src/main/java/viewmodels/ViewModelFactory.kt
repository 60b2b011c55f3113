package viewmodels

import android.app.Application
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import builders.ViewModelComponentBuilderBase
import kotlin.reflect.KClass

/**
 * Builds the view models the graph knows (by class name) from a new view-model component holding
 * the entry's SavedStateHandle; any other class goes to the delegate.
 */
class ViewModelFactory(
    private val keys: Set<String>,
    private val viewModelComponentBuilder: ViewModelComponentBuilderBase,
    private val delegate: ViewModelProvider.Factory?,
) : AbstractSavedStateViewModelFactory() {

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        if (modelClass.java.name in keys || delegate == null) super.create(modelClass, extras)
        else delegate.create(modelClass, extras)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: KClass<T>, handle: SavedStateHandle): T {
        val provider = viewModelComponentBuilder.setSavedStateHandle(handle).build()
            .getViewModelMap()[modelClass.java.name]
            ?: throw IllegalArgumentException("No view model bound for ${modelClass.java.name}")
        return provider.get() as T
    }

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
