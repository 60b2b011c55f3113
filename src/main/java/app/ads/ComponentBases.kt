package app.ads

import androidx.lifecycle.ViewModel
import builders.ActivityComponentBuilderBase
import builders.ActivityRetainedComponentBuilderBase
import builders.ViewModelComponentBuilderBase
import fr.lannevo.lexi.SoundboxApplication
import fr.lannevo.lexi.ui.MainNavigationActivity
import fr.lannevo.lexi.ui.WidgetConfigurationActivity
import fr.lannevo.lexi.utils.FavSoundWidgetProvider
import inject.Provider
import retained.RetainedCache
import viewmodels.ViewModelFactory

/** The application graph (AppComponent): injects the application and the widget provider. */
abstract class AppComponentBase {
    /**
     * Fills the application's injected members. BaseApplication.onCreate calls it once the graph
     * is built.
     */
    abstract fun injectSoundboxApplication(application: SoundboxApplication)

    abstract fun injectFavSoundWidgetProvider(provider: FavSoundWidgetProvider)

    /**
     * Each call starts a new retained graph. BaseApplication.activityComponent builds one for
     * every activity graph it creates.
     */
    abstract fun createActivityRetainedBuilder(): ActivityRetainedComponentBuilderBase
}

/** The graph that outlives an activity's configuration changes. */
abstract class ActivityRetainedComponentBase {
    /**
     * Lives in the retained graph, so it outlasts the activity graphs built from it.
     */
    abstract fun getRetainedCache(): RetainedCache

    abstract fun getActivityBuilder(): ActivityComponentBuilderBase
}

/** The per-activity graph: activity injection and the view-model factory. */
abstract class ActivityComponentBase {
    abstract fun getViewModelFactory(): ViewModelFactory.Builder

    abstract fun getHiltViewModelKeys(): Set<String>

    abstract fun getViewModelBuilder(): ViewModelComponentBuilderBase

    abstract fun injectMainNavigationActivity(activity: MainNavigationActivity)

    abstract fun injectWidgetConfigurationActivity(activity: WidgetConfigurationActivity)
}

/** The per-view-model graph: view model providers keyed by class name. */
abstract class ViewModelComponentBase {
    abstract fun getViewModelMap(): Map<String, Provider<ViewModel>>
}
