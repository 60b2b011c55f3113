/*
 * Fetches speaker records and speaker images over HTTP through the client held by KmmHttpClient.
 * getRemoteSpeakers decodes the response into SpeakerResponse items and maps each one to a
 * Speaker. downloadImage returns the raw image bytes.
 */
package app.speakers

import app.mapping.SpeakerMapper
import app.model.Speaker
import app.network.KmmHttpClient
import response.SpeakerResponse
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

class SpeakersRemoteDataSource(private val kmmHttpClient: KmmHttpClient) {

    /**
     * Built on first use in getRemoteSpeakers and then reused for every later call.
     */
    private val speakerMapper by lazy { SpeakerMapper() }

    suspend fun downloadImage(appPath: String, path: String): ByteArray {
        val client = kmmHttpClient.client
        // For example, appPath "a" and path "sp_7" request "a/speakers/sp_7.png"; the body is read
        // whole as bytes.
        return client.get<HttpResponse>(path = "$appPath/speakers/$path.png").receive()
    }

    suspend fun getRemoteSpeakers(app: String, language: String): List<Speaker> {
        val client = kmmHttpClient.client
        val response: List<SpeakerResponse> = client.get(path = "speakers.php") {
            parameter("app", app)
            parameter("lang", language)
        }
        // The mapping keeps the response order, one Speaker per item.
        return response.map { speakerMapper.map(it) }
    }
}
