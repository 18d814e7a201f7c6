// Stand-in for kotlinx-serialization's internal SerialDescriptorForNullable: the nullable form of a descriptor,
// which keeps the descriptor it wraps as original.
package wrapping

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
class WrappedDescriptor(val original: SerialDescriptor) : SerialDescriptor by original {
    override val serialName: String = original.serialName + "?"

    override val isNullable: Boolean
        get() = true
}
