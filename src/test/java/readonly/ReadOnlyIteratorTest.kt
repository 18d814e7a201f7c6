/*
 * Checks that ReadOnlyIterator gives the same elements, null included, from an array and from a
 * list, and that each of two calls to next past the end throws NoSuchElementException.
 */
package readonly

import org.junit.Assert.assertEquals
import org.junit.Test

class ReadOnlyIteratorTest {
    /** The elements, then what each of two calls past the end gives. */
    private fun walk(iterator: Iterator<Any?>): List<Any?> =
        iterator.asSequence().toList() + List(2) { runCatching { iterator.next() }.exceptionOrNull()?.javaClass?.simpleName }

    @Test
    fun walksAnArrayAndAnIndexedCollectionThenKeepsEnding() {
        // The two trailing names are what walk records for the calls past the end; a call that
        // returned instead of throwing would record null there.
        val expected = listOf("a", null, 3, "NoSuchElementException", "NoSuchElementException")
        assertEquals(expected, walk(ReadOnlyIterator(arrayOf("a", null, 3))))
        assertEquals(expected, walk(ReadOnlyIterator(listOf("a", null, 3))))
    }
}
