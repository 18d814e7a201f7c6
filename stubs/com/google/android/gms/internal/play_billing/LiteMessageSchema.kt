// Stand-in for the protobuf-lite runtime's MessageSchema<T> (package-private; Play Billing's shaded copy is not
// served): a Schema that can also read a group up to its end-group tag.
package com.google.android.gms.internal.play_billing

import androidx.health.platform.client.proto.DecoderRegisters

interface LiteMessageSchema<T> : LiteSchema<T> {
    // parseMessage(message, bytes, position, limit, endGroup, registers): returns the offset after the group.
    fun parseMessage(message: T, bytes: ByteArray, position: Int, limit: Int, endGroup: Int, registers: DecoderRegisters): Int
}
