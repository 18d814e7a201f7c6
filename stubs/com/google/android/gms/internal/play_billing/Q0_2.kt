// Stand-in for the protobuf-lite runtime's Schema<T> (package-private; Play Billing's shaded copy is not served):
// creates, fills from bytes, and freezes one message type.
package com.google.android.gms.internal.play_billing

import androidx.health.platform.client.proto.d_2

interface Q0_2<T> {
    // newInstance(): a new, empty, mutable message.
    fun b(): T

    // makeImmutable(message).
    fun a(message: T)

    // mergeFrom(message, bytes, position, limit, registers): reads the fields in bytes[position, limit).
    fun d(message: T, bytes: ByteArray, position: Int, limit: Int, registers: d_2)
}
