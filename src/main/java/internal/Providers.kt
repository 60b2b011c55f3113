package internal

import inject.Provider

/** Builds the instance on the first get() and hands the same one out afterwards. */
class ScopedProvider<T> private constructor(private var delegate: Provider<T>?) : Provider<T> {
    /**
     * UNSET, not null, marks "not built yet", so a null returned by the delegate is kept and never
     * rebuilt.
     */
    private var instance: Any? = UNSET

    /**
     * Synchronized so that two threads calling get() at the same time still build only one
     * instance.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun get(): T {
        if (instance === UNSET) {
            instance = delegate!!.get()
            // The delegate is dropped after its one call, so it and whatever it holds can be
            // collected.
            delegate = null
        }
        return instance as T
    }

    companion object {
        private val UNSET = Any()

        /**
         * An already scoped provider is returned as it is, so wrapping twice never adds a layer.
         */
        @JvmStatic
        fun <T> of(delegate: Provider<T>): Provider<T> =
            if (delegate is ScopedProvider<T>) delegate else ScopedProvider(delegate)
    }
}

/** Passes each get() on to its delegate, keeping nothing. */
class DelegateProvider<T> private constructor(private val delegate: Provider<T>) : Provider<T> {
    override fun get(): T = delegate.get()

    companion object {
        @JvmStatic
        fun <T> of(delegate: Provider<T>): Provider<T> = DelegateProvider(delegate)
    }
}

object Checks {
    /**
     * Throws a NullPointerException with no message when the value is null.
     */
    @JvmStatic
    fun <T> requireNonNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    fun <T> requireBound(value: T?, type: Class<T>) {
        if (value == null) throw IllegalStateException("${type.canonicalName} must be set")
    }
}

/** Fills a set of the given expected size; build() gives it unmodifiable. */
class SetBuilder<T> private constructor(size: Int) {
    private val items = LinkedHashSet<T>(size)

    fun add(item: T) = apply { items.add(item) }

    fun build(): Set<T> = java.util.Collections.unmodifiableSet(items)

    companion object {
        @JvmStatic
        fun <T> newBuilder(size: Int) = SetBuilder<T>(size)
    }
}

/** Fills a map of the given expected size; build() gives it unmodifiable. */
class MapBuilder<K, V> private constructor(size: Int) {
    private val items = LinkedHashMap<K, V>(size)

    fun put(key: K, value: V) = apply { items[key] = value }

    fun build(): Map<K, V> = java.util.Collections.unmodifiableMap(items)

    companion object {
        @JvmStatic
        fun <K, V> newBuilder(size: Int) = MapBuilder<K, V>(size)
    }
}
