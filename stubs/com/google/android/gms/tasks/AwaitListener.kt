// Stand-in for play-services-tasks' internal await listener (zzad): it opens its
// latch once the task it listens to succeeds, fails or is canceled.
package com.google.android.gms.tasks

import java.util.concurrent.CountDownLatch

/** [kind] picks the listener's case; the waiting case is the only one used. */
class AwaitListener(@Suppress("UNUSED_PARAMETER") kind: Int) :
    OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {
    /** Counted down once, by whichever outcome comes. */
    val latch = CountDownLatch(1)

    override fun onSuccess(result: Any?) = latch.countDown()

    override fun onFailure(e: Exception) = latch.countDown()

    override fun onCanceled() = latch.countDown()
}
