// Stand-in for two kotlinx-coroutines JobSupport internals: the COMPLETING_WAITING_CHILDREN marker that
// makeCompletingOnce returns while children still run, and unboxState, which unwraps a boxed incomplete state.
package kotlinx.coroutines

object JobStates {
    // COMPLETING_WAITING_CHILDREN.
    @JvmField
    val COMPLETING_WAITING_CHILDREN: Any = Symbol("COMPLETING_WAITING_CHILDREN")

    // unboxState(state).
    @JvmStatic
    fun unboxState(state: Any?): Any? = if (state is StateBox) state.state else state

    // IncompleteStateBox: an incomplete state wrapped so that it is told apart from a final value.
    class StateBox(@JvmField val state: Any?)

    class Symbol(private val name: String) {
        override fun toString(): String = "<$name>"
    }
}
