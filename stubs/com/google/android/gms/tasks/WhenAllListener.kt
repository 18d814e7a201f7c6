// Stand-in for play-services-tasks' internal whenAll listener (zzaf): it counts the underlying tasks
// as they finish and then completes the combined task.
package com.google.android.gms.tasks

import java.util.concurrent.ExecutionException

/**
 * Once all [count] tasks are done, [combined] fails with "N out of M underlying tasks failed" when
 * any failed, is canceled through [cancellation] when any was canceled, and otherwise gets null.
 */
class WhenAllListener(
    private val count: Int,
    private val combined: TaskCompletionSource<Any?>,
    private val cancellation: CancellationTokenSource,
) : OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {
    private val lock = Any()
    private var succeeded = 0
    private var failed = 0
    private var canceled = 0
    private var exception: Exception? = null

    override fun onSuccess(result: Any?) = synchronized(lock) {
        succeeded++
        finishIfDone()
    }

    override fun onFailure(e: Exception) = synchronized(lock) {
        failed++
        exception = e
        finishIfDone()
    }

    override fun onCanceled() = synchronized(lock) {
        canceled++
        finishIfDone()
    }

    private fun finishIfDone() {
        if (succeeded + failed + canceled != count) {
            return
        }
        val error = exception
        when {
            error != null -> combined.setException(
                ExecutionException("$failed out of $count underlying tasks failed", error)
            )
            canceled > 0 -> cancellation.cancel()
            else -> combined.setResult(null)
        }
    }
}
