package app.request

class Parameters private constructor(
    private val entries: Map<String, Entry>,
) : Iterable<Pair<String, Parameters.Entry>> {

    /** Construct an empty `Parameters` object. */
    constructor() : this(emptyMap())

    /** Return the [cacheKey] for each item that has a non-null [Entry.cacheKey]. */
    fun getCacheKeys(): Map<String, String> {
        // An empty map skips the scan; entries without a cache key are dropped, so the result may
        // be smaller than the parameter set.
        return if (isEmpty()) {
            mapOf()
        } else {
            entries.mapNotNull { (key, entry) -> entry.cacheKey?.let { key to it } }.toMap()
        }
    }

    /**
     * Equality and hash depend only on the entry map, so two separately built objects with the
     * same entries are equal.
     */
    override fun equals(other: Any?) = this === other || other is Parameters && entries == other.entries
    override fun hashCode() = entries.hashCode()
    /**
     * Iterates over a fresh list of pairs, so the iterator cannot change the entries.
     */
    override fun iterator() = entries.map { (key, value) -> key to value }.iterator()

    fun isEmpty() = entries.isEmpty()

    fun toBuilder() = Builder(this)

    override fun toString() = "Parameters(map=$entries)"

    companion object {
        @JvmField val EMPTY = Parameters()
    }

    /**
     * The individual [Parameters] entry.
     *
     * @param value The parameter value.
     * @param cacheKey An explicit cache key for the parameter.
     */
    data class Entry(
        val value: Any?,
        val cacheKey: String?,
    )


    /**
     * Collects [Parameters]. No methods are thread safe.
     */
    class Builder(parameters: Parameters) {
        /**
         * The builder works on its own mutable copy, so building never alters the source object.
         */
        private val entries = parameters.entries.toMutableMap()


        /** Build a new [Parameters] object. */
        fun build(): Parameters {
            // Copies again, so later builder changes do not reach an already built object.
            return Parameters(entries = entries.toMap())
        }

    }
}
