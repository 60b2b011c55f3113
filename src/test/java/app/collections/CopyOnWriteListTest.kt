/*
 * Checks that CopyOnWriteList returns false when removing from an empty list, and that an iterator
 * taken before a removal still yields the elements it saw.
 */
package app.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CopyOnWriteListTest {
    @Test
    fun removingFromAnEmptyListOrThroughAnIteratorKeepsEarlierSnapshots() {
        assertFalse(CopyOnWriteList<String>().remove("a"))

        val list = CopyOnWriteList(listOf("a", "b")).apply { add("c") }
        val snapshot = list.iterator()
        list.removeAll(listOf("b"))
        assertEquals(listOf("a", "c"), list.toList())
        assertEquals(listOf("a", "b", "c"), snapshot.asSequence().toList())
    }
}
