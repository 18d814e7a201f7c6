// Stand-in for play-services-measurement's flag defaults list (not served): every flag declared
// through the flag factory, in declaration order.
package app.measurement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MeasurementDefaults {
    public static final List<Object> values = new CopyOnWriteArrayList<>();
}
