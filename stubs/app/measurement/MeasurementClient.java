// Stand-in for play-services-measurement's client (not served): hands out its worker.
package app.measurement;

public interface MeasurementClient {
    MeasurementExecutor getMeasurementExecutor();
}
