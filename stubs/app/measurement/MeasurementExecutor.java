// Stand-in for play-services-measurement's worker (not served): state checks, a task queue, and
// accept for the values tasks report to the service (null clears the current one).
package app.measurement;

import java.util.function.Consumer;

public interface MeasurementExecutor extends Consumer<Object> {
    void checkOnWorker();

    void checkInitialized();

    void enqueue(Runnable task);
}
