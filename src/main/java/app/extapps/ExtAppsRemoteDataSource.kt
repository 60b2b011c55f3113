/*
 * Fetches the publisher's app list from the backend and maps each response entry to a UselessApp.
 */
package app.extapps

import app.model.UselessApp
import app.network.KmmHttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import response.AppInfoResponse

/**
 * The publisher's other apps, from the backend's apps.php.
 */
class ExtAppsRemoteDataSource(private val kmmHttpClient: KmmHttpClient) {
    suspend fun getApps(applicationId: String): List<UselessApp> =
        kmmHttpClient.client.get<List<AppInfoResponse>>(path = "apps.php") {
            // Sends the running app's id as the "app" query parameter.
            parameter("app", applicationId)
        }.map {
            // upcoming is true for "1" or for "true" in any letter case; any other value gives
            // false.
            UselessApp(
                packageName = it.packageName,
                title = it.title,
                subtitle = it.subtitle,
                upcoming = it.upcoming == "1" || it.upcoming.toBoolean(),
                colorAsString = it.color,
            )
        }
}
