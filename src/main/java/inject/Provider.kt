package inject

/** Hands out an instance of T on each get(), new or kept, as the binding decides. */
fun interface Provider<T> {
    /**
     * Whether repeated calls return the same instance depends on the implementation.
     */
    fun get(): T
}
