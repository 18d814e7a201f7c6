/*
 * Checks that CopiedCreationExtras built from another takes over its entries, equals it and hashes
 * alike while the entries match, and that later writes to either side do not reach the other.
 */
package viewmodel.extras

import org.junit.Assert.assertEquals
import org.junit.Test

class CopiedCreationExtrasTest {
    @Test
    fun keyedValuesAreCopiedOnceAndCompareByEntries() {
        val source = CopiedCreationExtras().apply { extras["key"] = 1 }
        val copy = CopiedCreationExtras(source)
        // These three results are taken before the writes below, because afterwards copy and
        // source no longer hold the same entries; the third compares an empty instance with
        // DefaultCreationExtras.
        val equalBefore = listOf(copy == source, copy.hashCode() == source.hashCode(), CopiedCreationExtras() == DefaultCreationExtras)
        copy.extras["other"] = 2
        // The source's key is overwritten after copying, so the copy still reading 1 shows it did
        // not take this later write.
        source.extras["key"] = 3
        assertEquals(listOf(true, true, true), equalBefore)
        assertEquals(listOf(mapOf("key" to 1, "other" to 2), mapOf("key" to 3)), listOf(copy.extras, source.extras))
    }
}
