package app.appinfo

import app.extapps.ExtAppsRepository
import app.model.UselessApp
import kotlinx.coroutines.flow.Flow

/** The publisher's other apps, as the backend lists them for the running one. */
class AppInfo(private val packageName: String, private val repository: ExtAppsRepository) {
    /**
     * The repository's flow is cold, so each collection asks the backend again.
     */
    fun getApps(): Flow<List<UselessApp>> = repository.getApps(packageName)
}
