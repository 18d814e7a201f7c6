// Stand-in for a play-services-measurement runnable (not served): kind 5 checks a finished future
// and logs its failure; other kinds run their target.
package com.google.android.gms.internal.measurement;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class MeasurementRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public MeasurementRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 5) {
            ((Runnable) target).run();
            return;
        }
        try {
            ((Future<?>) target).get();
        } catch (ExecutionException | CancellationException e) {
            Log.e("FA", "Scheduled task failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
