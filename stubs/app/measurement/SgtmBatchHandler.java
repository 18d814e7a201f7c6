// Stand-in for play-services-measurement's upload metrics sink (not served).
package app.measurement;

import java.util.Map;

public interface SgtmBatchHandler {
    void logTiming(String name, long millis);

    void logCounts(String name, Map counts);
}
