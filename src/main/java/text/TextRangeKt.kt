package text

/** Create a collapsed TextRange. */
fun collapsed(index: Int): TextRange = packRange(index, index)

/** Creates a TextRange from a start and an end offset; neither may be negative. */
fun packRange(start: Int, end: Int): TextRange = TextRange(packChecked(start, end))

/** Returns a TextRange coerced in this range. */
fun TextRange.coerceIn(minimumValue: Int, maximumValue: Int): TextRange {
    val coercedStart = start.coerceIn(minimumValue, maximumValue)
    val coercedEnd = end.coerceIn(minimumValue, maximumValue)
    // Returns the receiver unchanged when both ends already lie within the bounds.
    return if (coercedStart == start && coercedEnd == end) this
    else packRange(coercedStart, coercedEnd)
}
/**
 * Negative offsets are rejected before packing. The mask keeps end inside the low 32 bits so it
 * cannot spill into start's half.
 */
private fun packChecked(start: Int, end: Int): Long {
    val uStart = if (start >= 0) start else throw IllegalArgumentException(
        "start cannot be negative. [start: $start]"
    )
    val uEnd = if (end >= 0) end else throw IllegalArgumentException(
        "end cannot negative. [end: $end]"
    )
    return (uStart.toLong() shl 32).or(uEnd.toLong() and 4294967295L)
}
