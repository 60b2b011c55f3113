/*
 * Marker capability an HTTP client engine can declare supporting; carries no configuration.
 */
package capabilities

import io.ktor.client.engine.HttpClientEngineCapability

object WebSocketCapability : HttpClientEngineCapability<Unit> {
    override fun toString(): String = "WebSocketCapability"
}
