// Stand-in for the protobuf-lite runtime's IntArrayList (package-private; Play Billing's shaded copy is not
// served): a growable protobuf list of ints.
package com.google.android.gms.internal.play_billing

import com.google.protobuf.Internal

class LiteIntList : java.util.AbstractList<Int>(), Internal.ProtobufList<Int> {
    private val items = ArrayList<Int>()
    private var modifiable = true

    // addInt(value).
    fun addInt(value: Int) {
        check(modifiable) { "list is immutable" }
        items.add(value)
        modCount++
    }

    override val size: Int get() = items.size

    override fun get(index: Int): Int = items[index]

    override fun makeImmutable() {
        modifiable = false
    }

    override fun isModifiable(): Boolean = modifiable

    override fun mutableCopyWithCapacity(capacity: Int): Internal.ProtobufList<Int> =
        LiteIntList().also { copy -> items.forEach(copy::addInt) }
}
