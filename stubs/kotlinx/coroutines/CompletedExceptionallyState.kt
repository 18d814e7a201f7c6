// Stand-in for kotlinx-coroutines' internal CompletedExceptionally: the final state of a coroutine that failed;
// cause is the failure (handled, whether an exception handler has seen it, is read by nothing here).
package kotlinx.coroutines

open class CompletedExceptionallyState(@JvmField val cause: Throwable, @Suppress("UNUSED_PARAMETER") handled: Boolean = false) {
    override fun toString(): String = "CompletedExceptionally[$cause]"
}
