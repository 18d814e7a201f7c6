// Stand-in for the protobuf-lite runtime's Schema<T> (package-private; Play Billing's shaded copy is not served):
// creates, fills from bytes, and freezes one message type.
package com.google.android.gms.internal.play_billing

import androidx.health.platform.client.proto.DecoderRegisters

interface LiteSchema<T> {
    // newInstance(): a new, empty, mutable message.
    fun newInstance(): T

    // makeImmutable(message).
    fun makeImmutable(message: T)

    // mergeFrom(message, bytes, position, limit, registers): reads the fields in bytes[position, limit).
    fun mergeFrom(message: T, bytes: ByteArray, position: Int, limit: Int, registers: DecoderRegisters)
}
