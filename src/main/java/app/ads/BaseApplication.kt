package app.ads

import android.app.Activity
import android.app.Application
import app.storage.FileUtils
import context.ContextModule
import fr.lannevo.lexi.SoundboxApplication

/**
 * Builds the application graph and injects the application before the subclass's own onCreate
 * body runs, as a generated Hilt base application would.
 */
abstract class BaseApplication : Application() {
    /**
     * Assigned once in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: AppComponentBase
        private set

    override fun onCreate() {
        super.onCreate()
        // FileUtils gets the context first, before any part of the graph is built or injected.
        FileUtils.setAppContext(this)
        component = AppComponent.builder().setApplicationModule(ContextModule(this)).build()
        // This cast fails for any subclass other than SoundboxApplication.
        component.injectSoundboxApplication(this as SoundboxApplication)
    }

    /** A new activity graph (with its retained graph) for the given activity. */
    fun activityComponent(activity: Activity): ActivityComponentBase =
        component.createActivityRetainedBuilder().build().getActivityBuilder().setActivity(activity).build()
}
