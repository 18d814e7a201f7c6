// Stand-in for kotlinx-coroutines' TimeoutCancellationException with its internal field: c is the coroutine
// whose timeout fired.
package kotlinx.coroutines

import java.util.concurrent.CancellationException

class w0_2(message: String, @JvmField val c: Any?) : CancellationException(message)
