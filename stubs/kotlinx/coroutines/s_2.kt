// Stand-in for kotlinx-coroutines' internal CompletedExceptionally: the final state of a coroutine that failed;
// a is the cause (handled, whether an exception handler has seen it, is read by nothing here).
package kotlinx.coroutines

open class s_2(@JvmField val a: Throwable, @Suppress("UNUSED_PARAMETER") handled: Boolean = false) {
    override fun toString(): String = "CompletedExceptionally[$a]"
}
