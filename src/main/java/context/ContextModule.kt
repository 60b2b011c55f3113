package context

import android.app.Application
import android.content.Context

/** Holds the application context the graph is built for. */
class ContextModule(val context: Context)

object ContextProvider {
    @JvmStatic
    fun provide(module: ContextModule): Context = module.context
}

object ActivityContextProvider {
    /**
     * Throws ClassCastException if the application context is not an Application.
     */
    @JvmStatic
    fun provide(module: ContextModule): Application = module.context.applicationContext as Application
}
