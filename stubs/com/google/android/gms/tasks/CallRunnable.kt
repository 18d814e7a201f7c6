// Stand-in for play-services-tasks' internal Tasks.call runnable (zzz): it runs the
// callable and completes the task with its result or its exception.
package com.google.android.gms.tasks

import java.util.concurrent.Callable

/** [kind] picks the runnable's case; the call case is the only one used. */
class CallRunnable(
    private val task: TaskCompletionSource<Any?>,
    private val callable: Callable<*>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Runnable {
    override fun run() {
        try {
            task.setResult(callable.call())
        } catch (e: Exception) {
            task.setException(e)
        } catch (t: Throwable) {
            task.setException(RuntimeException(t))
        }
    }
}
