/*
 * Binds nullable long or string values to statement parameters by their index.
 */
package app.database

interface StatementBinder {
    fun bindLong(index: Int, value: Long?)

    fun bindString(index: Int, value: String?)
}
