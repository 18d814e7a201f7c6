// Stand-in for kotlinx-coroutines' internal ScopeCoroutine (the coroutine behind coroutineScope/withContext):
// it takes its final state once and hands the outcome to the continuation it wraps.
package scopes

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletedExceptionallyState

open class ScopedCoroutine<in T>(
    private val uCont: Continuation<T>,
) : Continuation<T> {
    private var completed = false

    // The final state: a value, or a CompletedExceptionallyState for a failure. null until completed.
    var state: Any? = null
        private set

    override val context: CoroutineContext
        get() = uCont.context

    // makeCompleting(proposedUpdate): false when a final state is already set.
    fun makeCompleting(proposedUpdate: Any?): Boolean {
        if (completed) {
            return false
        }
        state = proposedUpdate
        completed = true
        return true
    }

    // makeCompletingOnce(proposedUpdate): the final state; a second completion is an error.
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        check(makeCompleting(proposedUpdate)) {
            "Job $this is already complete or completing, but is being completed with $proposedUpdate"
        }
        return state
    }

    // Runs after an undispatched completion; a scoped coroutine has nothing to restore.
    open fun afterCompletionUndispatched() {}

    // A resumption (the block finished after suspending) completes this coroutine and resumes the wrapped one.
    override fun resumeWith(result: Result<T>) {
        val outcome = result.exceptionOrNull()?.let { CompletedExceptionallyState(it) } ?: result.getOrNull()
        if (makeCompleting(outcome)) {
            uCont.resumeWith(result)
        }
    }
}
