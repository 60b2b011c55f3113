/*
 * Builds AppInfo from the context's package name and the given InfoRepository.
 */
package di

import android.content.Context
import app.appinfo.AppInfo
import app.extapps.ExtAppsRepository as InfoRepository

internal class AppInfoModule() {
    fun provideAppInfo(context: Context, repo: InfoRepository) =
        AppInfo(context.packageName, repo)
}
