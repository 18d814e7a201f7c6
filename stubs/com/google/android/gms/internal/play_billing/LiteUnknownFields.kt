// Stand-in for the protobuf-lite runtime's UnknownFieldSetLite (package-private factories; Play Billing's shaded
// copy is not served): keeps the fields a parser did not know, as tag/value pairs in arrival order.
package com.google.android.gms.internal.play_billing

class LiteUnknownFields private constructor() {
    val tags = ArrayList<Int>()
    val values = ArrayList<Any?>()

    // storeField(tag, value).
    fun storeField(tag: Int, value: Any?) {
        tags.add(tag)
        values.add(value)
    }

    companion object {
        // newInstance().
        @JvmStatic
        fun newInstance(): LiteUnknownFields = LiteUnknownFields()
    }
}
