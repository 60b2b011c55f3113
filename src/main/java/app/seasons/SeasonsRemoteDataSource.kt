/*
 * Downloads one season image as raw bytes through the shared HTTP client.
 */
package app.seasons

import app.network.KmmHttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

class SeasonsRemoteDataSource(
    private val kmmHttpClient: KmmHttpClient,
) {

    /**
     * For example, applicationId "a" and fileName "x.png" request the path "a/seasons/x.png".
     */
    suspend fun downloadSeasonImage(applicationId: String, fileName: String): ByteArray =
        kmmHttpClient.httpClient.get<HttpResponse>(path = "$applicationId/seasons/$fileName").receive<ByteArray>()
}
