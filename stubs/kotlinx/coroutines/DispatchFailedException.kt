// Stand-in for kotlinx-coroutines' internal DispatchException: a dispatcher failed to dispatch; the cause is the
// dispatcher's own failure and is never null.
package kotlinx.coroutines

class DispatchFailedException(override val cause: Throwable) : Exception(cause)
