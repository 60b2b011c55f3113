// Stands in for rememberImagePainter of coil-compose 1.x (an Android-only library): decodes a local image file (a File
// or a path) with Skia; anything it cannot read paints nothing.
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import coil.request.ImageRequest
import java.io.File
import org.jetbrains.skia.Image

@Composable
fun rememberImagePainter(data: Any?, builder: ImageRequest.Builder.() -> Unit = {}): Painter = remember(data) {
    val request = ImageRequest.Builder(data).apply(builder).build()
    val file = when (val source = request.data) {
        is File -> source
        is String -> File(source)
        else -> null
    }
    runCatching { BitmapPainter(Image.makeFromEncoded(file!!.readBytes()).toComposeImageBitmap()) }
        .getOrElse { ColorPainter(Color.Transparent) }
}
