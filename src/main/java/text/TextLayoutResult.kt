package text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.unit.IntSize

/**
 * Holds the measurement results of laid out text and provides APIs to query them.
 */
class TextLayoutResult(
    val layoutInput: TextLayoutInput,
    val multiParagraph: MultiParagraph,
    val size: IntSize
) {
    /**
     * Read once at construction, so these reflect multiParagraph as it was when this result was
     * built.
     */
    val firstBaseline: Float = multiParagraph.firstBaseline
    val lastBaseline: Float = multiParagraph.lastBaseline
    val placeholderRects: List<Rect?> = multiParagraph.placeholderRects

    /**
     * Keeps the same multiParagraph, so the text is not laid out again and only the input and
     * reported size change. The new size feeds the overflow checks, which compare it against the
     * paragraph's width and height.
     */
    fun copy(
        layoutInput: TextLayoutInput,
        size: IntSize
    ): TextLayoutResult = TextLayoutResult(
        layoutInput,
        multiParagraph,
        size
    )

    /**
     * Covers every stored value. The baselines and placeholder rects come from multiParagraph but
     * are compared as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextLayoutResult) return false

        if (layoutInput != other.layoutInput) return false
        if (multiParagraph != other.multiParagraph) return false
        if (size != other.size) return false
        if (firstBaseline != other.firstBaseline) return false
        if (lastBaseline != other.lastBaseline) return false
        if (placeholderRects != other.placeholderRects) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, in the same order, using the usual 31
     * multiplier. Keep the two in step when a field is added, or equal results could hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = layoutInput.hashCode()
        result = 31 * result + multiParagraph.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + firstBaseline.hashCode()
        result = 31 * result + lastBaseline.hashCode()
        result = 31 * result + placeholderRects.hashCode()
        return result
    }

    /**
     * The number of lines in the text.
     */
    val lineCount: Int get() = multiParagraph.lineCount

    /**
     * Returns if the text is overflowed vertically.
     */
    val didOverflowHeight: Boolean
        get() = multiParagraph.didExceedMaxLines || size.height < multiParagraph.height

    /**
     * Returns if the text is overflowed horizontally.
     */
    val didOverflowWidth: Boolean get() = size.width < multiParagraph.width

    /**
     * Returns if the text is overflowed either horizontally or vertically.
     */
    val hasOverflow: Boolean get() = didOverflowWidth || didOverflowHeight

    /**
     * Return the text range of the word at the given character offset.
     *
     * @param offset a character offset
     *
     * @return a [TextRange] of the word.
     */
    fun getWordBoundary(offset: Int): TextRange =
        multiParagraph.getWordBoundary(offset).let { packRange(it.start, it.end) }

    /**
     * Returns the bounding box of the character for given character offset.
     */
    fun getBoundingBox(offset: Int): Rect {
        return multiParagraph.getBoundingBox(offset)
    }

    /**
     * Returns a horizontal caret position for character offset.
     *
     * @param offset the character offset into the original string to get horizontal position of
     * @param usePrimaryDirection true to use the primary direction for calculated the cursor
     * location, false uses the secondary for closer character.
     */
    fun getHorizontalPosition(offset: Int, usePrimaryDirection: Boolean): Float {
        return multiParagraph.getHorizontalPosition(offset, usePrimaryDirection)
    }

    /**
     * Returns a caret rectangle for the character at the offset.
     */
    fun getCursorRect(offset: Int): Rect {
        return multiParagraph.getCursorRect(offset)
    }

    /**
     * Returns the top y coordinate of the line given by lineIndex.
     */
    fun getLineTop(lineIndex: Int) = multiParagraph.getLineTop(lineIndex)

    /**
     * Returns the bottom y coordinate of the line given by lineIndex.
     */
    fun getLineBottom(lineIndex: Int) = multiParagraph.getLineBottom(lineIndex)

    /**
     * Returns the left x coordinate of the line given by lineIndex.
     */
    fun getLineLeft(lineIndex: Int) = multiParagraph.getLineLeft(lineIndex)

    /**
     * Returns the right x coordinate of the line given by lineIndex.
     */
    fun getLineRight(lineIndex: Int) = multiParagraph.getLineRight(lineIndex)

    /**
     * Returns the line number on which the specified text offset appears.
     *
     * @param offset a character offset
     */
    fun getLineForOffset(offset: Int): Int {
        return multiParagraph.getLineForOffset(offset)
    }

    /**
     * Returns the line number given the y coordinate.
     */
    fun getLineForVerticalPosition(vertical: Float) =
        multiParagraph.getLineForVerticalPosition(vertical)

    /**
     * Returns the character offset for the given coordinate.
     *
     * @param position an offset from which the closest character offset is calculated.
     *
     */
    fun getOffsetForPosition(position: Offset) =
        multiParagraph.getOffsetForPosition(position)

    /**
     * Gets the start character offset of the given line.
     *
     * @param lineIndex a line number
     */
    fun getLineStart(lineIndex: Int) = multiParagraph.getLineStart(lineIndex)

    /**
     * Gets the end character offset of the given line.
     *
     * @param lineIndex a line number
     * @param visibleEnd whether the visible end of the line is requested
     */
    fun getLineEnd(lineIndex: Int, visibleEnd: Boolean = false) =
        multiParagraph.getLineEnd(lineIndex, visibleEnd)

    /**
     * Returns the paragraph direction at the given character offset.
     *
     * @param offset a character offset
     */
    fun getParagraphDirection(offset: Int) = multiParagraph.getParagraphDirection(offset)

    /**
     * Returns the text direction of the bidirectional text at the given character offset.
     *
     * @param offset a character offset
     */
    fun getBidiRunDirection(offset: Int) = multiParagraph.getBidiRunDirection(offset)

    /**
     * Get path that represents the given range of string.
     *
     * @param start inclusive start character offset of the range
     * @param end exclusive end character offset of the range
     */
    fun getPathForRange(start: Int, end: Int): Path {
        return multiParagraph.getPathForRange(start, end)
    }

    /**
     * Lists the same fields that equals compares, in the same order.
     */
    override fun toString(): String {
        return "TextLayoutResult(" +
            "layoutInput=$layoutInput, " +
            "multiParagraph=$multiParagraph, " +
            "size=$size, " +
            "firstBaseline=$firstBaseline, " +
            "lastBaseline=$lastBaseline, " +
            "placeholderRects=$placeholderRects" +
            ")"
    }
}
