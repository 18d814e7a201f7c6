// Stand-in for kotlinx-coroutines' TimeoutCancellationException with its internal field: coroutine is the coroutine
// whose timeout fired.
package kotlinx.coroutines

import java.util.concurrent.CancellationException

class CoroutineTimeoutException(message: String, @JvmField val coroutine: Any?) : CancellationException(message)
