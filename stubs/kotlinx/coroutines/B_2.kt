// Stand-in for two kotlinx-coroutines JobSupport internals: the COMPLETING_WAITING_CHILDREN marker that
// makeCompletingOnce returns while children still run, and unboxState, which unwraps a boxed incomplete state.
package kotlinx.coroutines

object B_2 {
    // COMPLETING_WAITING_CHILDREN.
    @JvmField
    val e: Any = Symbol("COMPLETING_WAITING_CHILDREN")

    // unboxState(state).
    @JvmStatic
    fun z(state: Any?): Any? = if (state is StateBox) state.state else state

    // IncompleteStateBox: an incomplete state wrapped so that it is told apart from a final value.
    class StateBox(@JvmField val state: Any?)

    class Symbol(private val name: String) {
        override fun toString(): String = "<$name>"
    }
}
