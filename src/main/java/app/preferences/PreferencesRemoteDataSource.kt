/*
 * Fetches an application's database version from the remote server, returning zero when the
 * request or response parsing fails.
 */
package app.preferences

import app.logging.Logger
import app.network.KmmHttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import response.VersionResponse

class PreferencesRemoteDataSource(
    private val kmmHttpClient: KmmHttpClient
) {
    suspend fun getDbVersion(applicationId: String): Long {
        return try {
            val versionResponse = kmmHttpClient.client.get<VersionResponse>(path = "version.php") {
                // The application id travels as the "app" query parameter of the version.php
                // request.
                parameter("app", applicationId)
            }
            versionResponse.version
        } catch (e: Exception) {
            Logger.d(
                message = "In getting remote version",
                throwable = e
            )
            // Any caught exception is logged and turned into zero, so callers get a value rather
            // than an error.
            0L
        }
    }
}
