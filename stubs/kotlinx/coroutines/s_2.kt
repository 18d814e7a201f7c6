// Stand-in for kotlinx-coroutines' internal CompletedExceptionally: the final state of a coroutine that failed;
// a is the cause, and handled tells whether an exception handler has seen it.
package kotlinx.coroutines

open class s_2(@JvmField val a: Throwable, @JvmField val handled: Boolean = false) {
    override fun toString(): String = "CompletedExceptionally[$a]"
}
