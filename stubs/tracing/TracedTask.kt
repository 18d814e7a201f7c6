// Stand-in for work-runtime's Kotlin-internal launchOperation resolver: on the executor it runs the body inside a
// trace section, posts SUCCESS or FAILURE to the operation's state and completes the operation's future.
package tracing

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation
import androidx.work.Tracer
import java.util.concurrent.Executor

class TracedTask(
    private val executor: Executor,
    private val tracer: Tracer,
    private val label: String,
    private val body: () -> Any?,
    private val state: MutableLiveData<Operation.State>,
) : CallbackToFutureAdapter.Resolver<Operation.State.SUCCESS> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Operation.State.SUCCESS>): Any {
        executor.execute {
            val traced = tracer.isEnabled()
            if (traced) tracer.beginSection(label)
            try {
                body()
                state.postValue(Operation.SUCCESS)
                completer.set(Operation.SUCCESS)
            } catch (t: Throwable) {
                state.postValue(Operation.State.FAILURE(t))
                completer.setException(t)
            } finally {
                if (traced) tracer.endSection()
            }
        }
        return label
    }
}
