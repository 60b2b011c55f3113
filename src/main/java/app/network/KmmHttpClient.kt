package app.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.http.Url
import kotlinx.serialization.json.Json

/**
 * The HTTP client of the remote data sources: JSON bodies, and request paths relative to the
 * backend's base URL. The base URL is a setting, the system property "soundbox.backend.url",
 * which points at the backend stand-in on this machine by default.
 */
class KmmHttpClient(baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL) {
    /**
     * A trailing slash is added so paths join. A base ending in /api becomes /api/, and
     * "sounds.php" then resolves to /api/sounds.php.
     */
    private val base = Url(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")

    fun createClient(): HttpClient = HttpClient(OkHttp) {
        install(JsonFeature) {
            // Unknown keys are ignored and lenient parsing is allowed, so extra backend fields
            // don't fail a request.
            serializer = KotlinxSerializer(Json { ignoreUnknownKeys = true; isLenient = true })
        }
        defaultRequest {
            // A relative path, as get(path = "sounds.php") gives, is resolved against the base.
            if (!url.encodedPath.startsWith("/")) {
                url.protocol = base.protocol
                url.host = base.host
                url.port = base.port
                url.encodedPath = base.encodedPath + url.encodedPath
            }
        }
    }

    /**
     * Built on first use and then shared. httpClient returns this same instance.
     */
    val client: HttpClient by lazy { createClient() }

    val httpClient: HttpClient
        get() = client

    companion object {
        const val BASE_URL_PROPERTY = "soundbox.backend.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8642/"
    }
}
