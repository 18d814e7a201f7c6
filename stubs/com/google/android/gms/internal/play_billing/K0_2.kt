// Stand-in for the protobuf-lite runtime's MessageSchema<T> (package-private; Play Billing's shaded copy is not
// served): a Schema that can also read a group up to its end-group tag.
package com.google.android.gms.internal.play_billing

import androidx.health.platform.client.proto.d_2

interface K0_2<T> : Q0_2<T> {
    // parseMessage(message, bytes, position, limit, endGroup, registers): returns the offset after the group.
    fun t(message: T, bytes: ByteArray, position: Int, limit: Int, endGroup: Int, registers: d_2): Int
}
