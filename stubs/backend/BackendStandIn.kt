// Stand-in for the app's backend (version.php, sounds.php, speakers.php, apps.php and the sound,
// speaker and season files under the app's folder), served on this machine from a data folder.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Answers from [dataDir]: `<app>/version.json`, `<app>/apps.json`, `<app>/<lang>/sounds.json`
 * and `<app>/<lang>/speakers.json` for the PHP endpoints, any other path as a file under
 * [dataDir]; 404 for what the folder lacks. Port 0 takes a free port.
 */
class BackendStandIn(private val dataDir: File, port: Int = 0) : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
    }

    /** The URL to give the app's base-URL setting. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = exchange.requestURI.path.trimStart('/')
        val app = query["app"].orEmpty()
        val lang = query["lang"].orEmpty()
        val file = when (path) {
            "version.php" -> File(dataDir, "$app/version.json")
            "apps.php" -> File(dataDir, "$app/apps.json")
            "sounds.php" -> File(dataDir, "$app/$lang/sounds.json")
            "speakers.php" -> File(dataDir, "$app/$lang/speakers.json")
            else -> File(dataDir, path)
        }.canonicalFile
        if (app.contains("..") || lang.contains("..") || !file.path.startsWith(dataDir.canonicalPath) || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val type = when (file.extension) {
            "json" -> "application/json"
            "png" -> "image/png"
            "mp3" -> "audio/mpeg"
            else -> "application/octet-stream"
        }
        val bytes = file.readBytes()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Arguments: [port, default 8642] [data folder, default stubs/backend/data]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8642
            val dataDir = File(args.getOrNull(1) ?: "stubs/backend/data")
            val standIn = BackendStandIn(dataDir, port)
            println("Backend stand-in serving $dataDir at ${standIn.baseUrl}")
        }
    }
}
