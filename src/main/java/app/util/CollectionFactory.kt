package app.util

import com.squareup.sqldelight.Query
import java.util.concurrent.CopyOnWriteArrayList

fun <T, R> createLinkedHashMap(): MutableMap<T, R> = LinkedHashMap()

fun <T> createLinkedHashSet(): MutableSet<T> = LinkedHashSet()

fun createCopyOnWriteList(): MutableList<Query<*>> = CopyOnWriteArrayList()

/**
 * Return a [() -> T] reading a new ThreadLocal that holds [value] for the calling thread.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T> threadLocalOf(value: T): () -> T {
    // The value is set only on the thread that calls this; other threads reading the lambda get
    // null.
    val threadLocal = ThreadLocal<T>().apply { set(value) }
    return { threadLocal.get() }
}
