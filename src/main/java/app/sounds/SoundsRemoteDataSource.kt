/*
 * Fetches sound metadata and raw MP3 bytes through the shared Ktor client. getSounds maps each
 * result through RemoteSoundMapper and turns any failure into null, while downloadSoundResource
 * lets exceptions reach the caller.
 */
package app.sounds

import app.logging.Logger
import app.model.Sound
import app.network.KmmHttpClient
import response.RemoteSoundResponse
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

class SoundsRemoteDataSource(
    private val appPath: String,
    private val mapper: RemoteSoundMapper,
    private val kmmHttpClient: KmmHttpClient
) {
    suspend fun getSounds(applicationId: String, locale: String): List<Sound>? {
        try {
            val client = kmmHttpClient.client
            // The body is deserialized straight into a list, so a malformed response throws and
            // ends in the catch below.
            val remoteSoundsResponse = client.get<List<RemoteSoundResponse>>(path = "sounds.php") {
                parameter("app", applicationId)
                parameter("lang", locale)
            }
            return remoteSoundsResponse.map { remoteSound ->
                mapper.mapToDomain(remoteSound)
            }
        } catch (e: Exception) {
            Logger.d("In getting remote sounds", e)
            // Null means the request failed, unlike an empty list, which means the server returned
            // no sounds.
            return null
        }
    }

    suspend fun downloadSoundResource(resId: String): ByteArray {
        val client = kmmHttpClient.client
        val response =
            client.get<HttpResponse>(
                path = "${appPath}/sounds/$resId.mp3",
            )
        return response.receive<ByteArray>()
    }
}
