// Stand-in for the Kotlin standard library's internal EnumEntriesList: an immutable, random-access list view
// over an enum's entries array.
package enums

class EnumEntryList<E>(private val entries: Array<E>) : AbstractList<E>(), RandomAccess, java.io.Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E = entries[index]
}
