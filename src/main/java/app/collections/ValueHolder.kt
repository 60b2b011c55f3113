/*
 * Holds one replaceable value that get reads and set overwrites.
 */
package app.collections

class ValueHolder<T>(value: T) {

    private var value: T = value

    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }
}
