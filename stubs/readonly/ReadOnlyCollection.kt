// Stand-in for the Kotlin standard library's read-only list that the iterator copy walks (size, get).
package readonly

typealias ReadOnlyCollection = List<Any?>
