// Stands in for hiltViewModel() of androidx.hilt:hilt-navigation-compose (an Android-only library): the view model of
// the current owner (a navigation entry), built by the activity's factory, which reaches the DI component's view-model
// map; the entry's arguments come into its SavedStateHandle through the entry's creation extras.
package androidx.hilt.navigation.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The factory is always the activity's, even for a navigation entry, unlike Hilt, which builds one
 * for the entry.
 */
@Composable
inline fun <reified VM : ViewModel> hiltViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
): VM = viewModel(
    viewModelStoreOwner,
    key,
    factory = activityFactoryOwner(LocalContext.current).defaultViewModelProviderFactory,
    extras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty,
)

/** The activity (or other factory owner) that the context wraps. */
tailrec fun activityFactoryOwner(context: Context): HasDefaultViewModelProviderFactory = when (context) {
    is HasDefaultViewModelProviderFactory -> context
    is ContextWrapper -> activityFactoryOwner(context.baseContext)
    else -> error("Context $context holds no view-model factory")
}
