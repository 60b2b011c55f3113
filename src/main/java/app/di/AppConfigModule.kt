/*
 * Builds a new AppConfiguration from the given Android Context on each call.
 */
package app.di

import android.content.Context
import app.config.AppConfiguration

class AppConfigModule {

    fun provideAppConfiguration(context: Context): AppConfiguration {
        return AppConfiguration(context)
    }
}
