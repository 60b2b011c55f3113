package app.collections

/**
 * A mutable list implementation that uses a Copy-On-Write internal value holder.
 */
class CopyOnWriteList<T>(value: List<T> = emptyList()) : AbstractMutableList<T>() {

    /**
     * Writers swap the whole list in the holder, so a reader that already holds the old list keeps
     * an unchanged snapshot.
     */
    private val box = ValueHolder(value)

    override val size: Int
        get() = box.get().size

    override fun add(index: Int, element: T) = modify(1) { it.add(index, element) }

    override fun removeAt(index: Int): T = modify(-1) { it.removeAt(index) }

    override fun clear() = modify(-size) { it.clear() }

    override fun contains(element: T) = box.get().contains(element)

    override fun get(index: Int) = box.get()[index]

    override fun indexOf(element: T) = box.get().indexOf(element)

    override fun isEmpty() = box.get().isEmpty()

    // Iterates the current snapshot directly, without copying it; a removal through the iterator
    // goes through remove, so it publishes a new list and leaves the snapshot as it was.
    override fun iterator(): MutableIterator<T> {
        val snapshot = box.get().iterator()
        return object : MutableIterator<T> {
            private var last: T? = null

            override fun hasNext() = snapshot.hasNext()

            override fun next() = snapshot.next().also { last = it }

            @Suppress("UNCHECKED_CAST")
            override fun remove() {
                this@CopyOnWriteList.remove(last as T)
            }
        }
    }

    override fun lastIndexOf(element: T) = box.get().lastIndexOf(element)

    override fun remove(element: T) = modify(-1) { it.remove(element) }

    override fun set(index: Int, element: T) = modify(0) { it.set(index, element) }

    /**
     * Copies the current contents, applies the change to the copy, then publishes it. capacityDiff
     * only presizes the copy: 3 items plus an add gives capacity 4, and an empty list's removal 0.
     */
    private fun <R> modify(capacityDiff: Int, block: (ArrayList<T>) -> R): R {
        val copy = ArrayList<T>((size + capacityDiff).coerceAtLeast(0))
        copy.addAll(this)

        return block(copy).also { box.set(copy) }
    }
}
