// Stands in for rememberImagePainter of coil-compose 1.x (an Android-only library): decodes a local image file (a File
// or a path) with Skia, or an http(s) URL fetched off the main thread; anything it cannot read paints nothing.
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import coil.request.ImageRequest
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image

@Composable
fun rememberImagePainter(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Painter {
    if (data is String && (data.startsWith("http://") || data.startsWith("https://"))) {
        return produceState<Painter>(ColorPainter(Color.Transparent), data) {
            value = withContext(Dispatchers.IO) {
                runCatching { BitmapPainter(Image.makeFromEncoded(URL(data).readBytes()).toComposeImageBitmap()) }
                    .getOrElse { ColorPainter(Color.Transparent) }
            }
        }.value
    }
    return rememberFilePainter(data, builder)
}

@Composable
private fun rememberFilePainter(data: Any?, builder: ImageRequest.Builder.() -> Unit): Painter = remember(data) {
    val request = ImageRequest.Builder(data).apply(builder).build()
    val file = when (val source = request.data) {
        is File -> source
        is String -> File(source)
        else -> null
    }
    // Decoded during composition, unlike coil, which loads off the main thread; builder options
    // such as crossfade go unused.
    runCatching { BitmapPainter(Image.makeFromEncoded(file!!.readBytes()).toComposeImageBitmap()) }
        .getOrElse { ColorPainter(Color.Transparent) }
}
