/*
 * Packs a text range into one Long, start in the high 32 bits and end in the low 32; min and max
 * order both ends, so reversed ranges work in the checks.
 */
package text

/**
 * A range of text, with its start and end offsets packed into one [Long].
 */
@JvmInline
value class TextRange(val packedValue: Long) {
    val start: Int
        get() = (packedValue shr 32).toInt()

    // exclusive
    val end: Int
        get() = (packedValue and 0xFFFFFFFF).toInt()

    val min: Int
        get() = if (start > end) end else start

    val max: Int
        get() = if (start > end) start else end

    val length: Int
        get() = max - min

    val isCollapsed: Boolean
        get() = start == end

    val isReversed: Boolean
        get() = start > end

    fun includes(other: TextRange): Boolean {
        return min <= other.min && other.max <= max
    }

    fun containsOffset(offset: Int): Boolean {
        // Half-open: range (2, 5) contains offsets 2, 3 and 4, not 5.
        return offset in min until max
    }

    /**
     * Check if two TextRange overlaps.
     */
    infix fun overlaps(other: TextRange): Boolean {
        // Ranges that only touch, such as (0, 3) and (3, 5), do not overlap.
        return min < other.max && other.min < max
    }

    override fun toString(): String {
        return "TextRange($start, $end)"
    }

    companion object {
        val zero: TextRange = collapsed(0)
    }
}
