// Stand-in for the protobuf runtime's ArrayDecoders.Registers (package-private in the shaded runtime): the
// scratch slots a decoder fills while reading a buffer.
package androidx.health.platform.client.proto

class DecoderRegisters {
    // Last 32-bit value read (a varint or a length).
    @JvmField var intValue: Int = 0

    // Last 64-bit value read.
    @JvmField var longValue: Long = 0L

    // Last object read (bytes or a message).
    @JvmField var objectValue: kotlin.Any? = null

    // Current nesting depth of messages and groups.
    @JvmField var recursionDepth: Int = 0
}
