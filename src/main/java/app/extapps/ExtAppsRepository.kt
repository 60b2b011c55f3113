package app.extapps

import app.logging.Logger
import app.model.UselessApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ExtAppsRepository(private val extAppsRemoteDataSource: ExtAppsRemoteDataSource) {
    /** The other apps, or none when the backend cannot be reached. */
    fun getApps(applicationId: String): Flow<List<UselessApp>> = flow {
        // Any exception, a failed parse included, is logged and becomes an empty list, so
        // collectors still get one emission.
        val apps = try {
            extAppsRemoteDataSource.getApps(applicationId)
        } catch (e: Exception) {
            Logger.error("In getting other apps", e)
            emptyList()
        }
        emit(apps)
    }
}
