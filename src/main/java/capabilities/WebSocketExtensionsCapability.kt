/*
 * Marker capability for WebSocket extension support, configured with Unit, so it carries no
 * settings.
 */
package capabilities

import io.ktor.client.engine.HttpClientEngineCapability

object WebSocketExtensionsCapability : HttpClientEngineCapability<Unit> {
    override fun toString(): String = "WebSocketExtensionsCapability"
}
