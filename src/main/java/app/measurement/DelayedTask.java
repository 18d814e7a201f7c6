/*
 * Runnable that carries one of three deferred actions, chosen by kind according to the constructor
 * used: logging the outcome of an sgtm batch fetch, recording a screen entry's exposure, or
 * running a MeasurementRunnable and then rescheduling itself. The payload and target fields hold
 * different types for each kind, and run casts them back to those types, so the fields must match
 * the constructor that set kind.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.MeasurementRunnable;
import com.google.android.gms.internal.measurement.ScreenEntry;
import com.google.android.gms.internal.measurement.ScreenTracker;
import com.google.android.gms.internal.measurement.TaskOwner;
import com.google.common.util.concurrent.CallbackRunnable;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable {
	public final Object payload;
	public final Object target;
	public final long delayMillis;
	/**
	 * 0 is the batch handler, 1 the screen tracker and 2 the rescheduling task; run treats any
	 * value other than 0 or 1 as 2.
	 */
	public final int kind;
	
	public DelayedTask(SgtmBatchHandler handler, long delayMillis, CallbackResult result) {
		kind = 0;
		target = handler;
		this.delayMillis = delayMillis;
		payload = result;
	}
	
	public DelayedTask(ScreenTracker host, ScreenEntry entry, long delayMillis) {
		kind = 1;
		target = entry;
		this.delayMillis = delayMillis;
		Objects.requireNonNull(host);
		payload = host;
	}
	
	public DelayedTask(TaskOwner owner, MeasurementRunnable task, ListeningScheduledExecutorService scheduler, long delayMillis) {
		kind = 2;
		this.delayMillis = delayMillis;
		target = task;
		payload = scheduler;
	}
	
	@Override
	public final void run() {
		
		switch(kind) {
			case 0:
				SgtmBatchHandler handler = (SgtmBatchHandler) target;
				handler.logTiming("fetch_sgtm_batches", delayMillis);
				CallbackResult result = (CallbackResult) payload;
				// A null result counts as one failed fetch, an empty batch list logs only the
				// timing, and a list of 3 batches logs sgtm_client_fetched_batches = 3.
				if(result == null) {
					handler.logCounts("bundles_count_scheduled_for_upload", Collections.singletonMap("sgtm_client_failed_fetch", 1));
				} else if(!result.batches.isEmpty()) {
					handler.logCounts("bundles_count_scheduled_for_upload", Collections.singletonMap("sgtm_client_fetched_batches", result.batches.size()));
				}
				break;
			case 1:
				ScreenTracker host = (ScreenTracker) payload;
				host.recordExposure((ScreenEntry) target, false, delayMillis);
				// The current entry is cleared only after its exposure has been recorded; a
				// CallbackRunnable is then queued on the measurement executor after the worker and
				// initialization checks.
				host.currentEntry = null;
				MeasurementExecutor measurementExecutor = ((MeasurementClient) host.client).getMeasurementExecutor();
				measurementExecutor.checkOnWorker();
				measurementExecutor.checkInitialized();
				measurementExecutor.enqueue(new CallbackRunnable(measurementExecutor, null));
				break;
			default:
				((MeasurementRunnable) target).run();
				TimeUnit timeUnit = TimeUnit.MINUTES;
				ListeningScheduledExecutorService scheduler = (ListeningScheduledExecutorService) payload;
				// getClass() only forces a NullPointerException when the scheduler is null.
				scheduler.getClass();
				// Reschedules this task after the delay.
				ListenableFutureTask futureTask = ListenableFutureTask.create(Executors.callable(this, null));
				// delayMillis is passed with TimeUnit.MINUTES, so a value of 5 waits five minutes,
				// and every run schedules the next one, so the task repeats for as long as it
				// keeps running.
				scheduler.schedule(futureTask, delayMillis, timeUnit);
				futureTask.addListener(new MeasurementRunnable(futureTask, 5), MoreExecutors.directExecutor());
				break;
		}
	}
}
