// Stand-in for two future bodies: work-runtime's executeAsync (runs a block on a TaskExecutor) and
// concurrent-futures-ktx's launchFuture (runs a suspend block in a coroutine). Either way the completer gets the
// block's result or failure, and cancelling the future stops the work.
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class FutureResolver private constructor(
    private val taskExecutor: TaskExecutor?,
    private val tag: String?,
    private val task: (() -> Any?)?,
    private val context: CoroutineContext?,
    private val start: CoroutineStart?,
    private val suspendBlock: ((Any?, Any?) -> Any?)?,
) : CallbackToFutureAdapter.Resolver<Any?> {
    // executeAsync(taskExecutor, tag, block); kind picks the body (3 for this one).
    constructor(kind: Int, taskExecutor: TaskExecutor, tag: String, block: () -> Any?) :
        this(taskExecutor, tag, block, null, null, null)

    // launchFuture(context, start, block); block is a compiled suspend lambda taking (scope, continuation).
    constructor(context: CoroutineContext, start: CoroutineStart, block: (Any?, Any?) -> Any?) :
        this(null, null, null, context, start, block)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        if (task != null) {
            val cancelled = AtomicBoolean(false)
            completer.addCancellationListener({ cancelled.set(true) }, Runnable::run)
            taskExecutor!!.executeOnTaskThread {
                if (!cancelled.get()) {
                    try {
                        completer.set(task.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            return tag
        }
        val job =
            CoroutineScope(context!!).launch(start = start!!) {
                try {
                    completer.set(suspendCoroutineUninterceptedOrReturn<Any?> { cont -> suspendBlock!!(this, cont) })
                } catch (e: Throwable) {
                    completer.setException(e)
                }
            }
        completer.addCancellationListener({ job.cancel() }, Runnable::run)
        return job
    }
}
