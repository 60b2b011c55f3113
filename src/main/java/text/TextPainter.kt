package text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.text.style.TextOverflow

/**
 * Paints laid out text.
 */
object TextPainter {
    /**
     * Paints the [TextLayoutResult] on the canvas.
     *
     * When the text overflows and its overflow mode is clip, the canvas is clipped to the
     * layout size.
     *
     * @param canvas The [Canvas] that the text is painting on.
     * @param textLayoutResult The [TextLayoutResult] object containing the layout data.
     */
    fun paint(
        canvas: Canvas,
        textLayoutResult: TextLayoutResult,
    ) {
        // Clipping happens only when the text overflows and the input asks for Clip. Otherwise the
        // canvas is neither saved nor clipped.
        val needClipping =
            textLayoutResult.hasOverflow && textLayoutResult.layoutInput.overflow == TextOverflow.Clip
        if (needClipping) {
            val width = textLayoutResult.size.width.toFloat()
            val height = textLayoutResult.size.height.toFloat()
            val clipRect = Rect(Offset.Zero, Size(width, height))
            // Saving before clipping lets restore drop the clip afterwards. The clip spans the
            // layout size from the origin, so a 100x20 layout clips to Rect(0, 0, 100, 20).
            canvas.save()

            canvas.clipRect(clipRect)
        }
        try {
            textLayoutResult.multiParagraph.paint(
                canvas,
                textLayoutResult.layoutInput.style.color,
                textLayoutResult.layoutInput.style.shadow,
                textLayoutResult.layoutInput.style.textDecoration,
            )
        } finally {
            // Restores only when save was called, keeping saves and restores paired even if
            // painting throws.
            if (needClipping) {
                canvas.restore()
            }
        }
    }
}
