/*
 * Reads query results one row at a time through nullable column getters, and is closed afterwards.
 */
package app.database

import java.io.Closeable

interface RowCursor : Closeable {
    fun next(): Boolean
    fun getLong(index: Int): Long?
    fun getString(index: Int): String?
}
