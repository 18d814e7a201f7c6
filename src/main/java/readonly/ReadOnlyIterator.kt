/*
 * Walks a List or an array by position, from index 0 up to its size. The secondary constructors
 * set kind and assign the lateinit source before hasNext or next can run.
 */
package readonly

import java.util.NoSuchElementException

// kind 0 walks a List, kind 1 walks an array.
internal class ReadOnlyIterator private constructor(val kind: Int) : Iterator<Any?> {
    private var index = 0

    constructor(source: List<Any?>) : this(0) {
        this.source = source
    }

    constructor(source: Array<out Any?>) : this(1) {
        this.source = source
    }

    private lateinit var source: Any

    override fun hasNext(): Boolean = when (kind) {
        0 -> (source as List<Any?>).let { index < it.size }
        else -> (source as Array<out Any?>).let { index < it.size }
    }

    override fun next(): Any? = when (kind) {
        0 -> if (hasNext()) (source as List<Any?>)[index++] else throw NoSuchElementException()
        else -> try { (source as Array<out Any?>)[index++] }
                         catch (e: ArrayIndexOutOfBoundsException) { index--
                                                                    throw NoSuchElementException(e.message) }
    }
}
