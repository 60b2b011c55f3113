// Stands in for AndroidView of Compose UI on Android (androidx.compose.ui:ui-android): builds the View once from the
// composition's context and runs update after each composition; the View is measured and laid out to the size the
// modifier's constraints and its layout params give it, as the Android host does, drawn into an android.graphics
// Bitmap (Robolectric's native graphics) and that bitmap drawn by Compose, again after each update.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val context = LocalContext.current
    val view = remember { factory(context) }
    // Read when measuring and drawing, so that each update measures and draws the view again
    val updates = remember { mutableIntStateOf(0) }
    SideEffect {
        update(view)
        updates.intValue++
    }
    // No pointer input reaches the view here, unlike on Android.
    Layout(modifier.drawBehind { updates.intValue; drawView(view) }) { _, constraints ->
        updates.intValue
        val params = view.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        view.measure(
            measureSpec(constraints.minWidth, constraints.maxWidth, params.width),
            measureSpec(constraints.minHeight, constraints.maxHeight, params.height),
        )
        val width = view.measuredWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = view.measuredHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        view.layout(0, 0, width, height)
        layout(width, height) {}
    }
}

private fun measureSpec(min: Int, max: Int, preferred: Int): Int = when {
    preferred >= 0 || min == max -> MeasureSpec.makeMeasureSpec(preferred.coerceIn(min, max), MeasureSpec.EXACTLY)
    max == Constraints.Infinity -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    preferred == LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
    else -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
}

/**
 * Each draw rasterises the view into a new bitmap; on Android the view draws itself as a child of
 * the host's view tree.
 */
private fun DrawScope.drawView(view: View) {
    val width = view.width
    val height = view.height
    if (width <= 0 || height <= 0) return
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    bitmap.recycle()
    // Unpremultiplied ARGB ints, little-endian: the bytes of Skia's BGRA
    val bytes = ByteBuffer.allocate(pixels.size * 4).order(ByteOrder.LITTLE_ENDIAN).apply { asIntBuffer().put(pixels) }
    val image = org.jetbrains.skia.Bitmap().apply {
        allocPixels(ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL))
        installPixels(bytes.array())
    }
    drawImage(image.asComposeImageBitmap())
}
