// Stand-in for connect-client's aggregation metric -> platform AggregationType maps (AggregationMappings.kt,
// Kotlin-internal in 1.1.0): each field hands back the served library's own map; m is the one map of a newer
// release that 1.1.0 does not have, so it is empty.
package androidx.health.connect.client.impl.platform.aggregate;

import android.health.connect.datatypes.AggregationType;
import androidx.health.connect.client.aggregate.AggregateMetric;
import java.util.Collections;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class e_2 {
  public static final Map<AggregateMetric<?>, AggregationType<?>> a = (Map) AggregationMappingsKt.getDOUBLE_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> c = (Map) AggregationMappingsKt.getDURATION_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> b = (Map) AggregationMappingsKt.getENERGY_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> d = (Map) AggregationMappingsKt.getGRAMS_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> g = (Map) AggregationMappingsKt.getLENGTH_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> e = (Map) AggregationMappingsKt.getLONG_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> f = (Map) AggregationMappingsKt.getKILOGRAMS_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> h = (Map) AggregationMappingsKt.getPOWER_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> i = (Map) AggregationMappingsKt.getPRESSURE_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> j = (Map) AggregationMappingsKt.getTEMPERATURE_DELTA_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> k = (Map) AggregationMappingsKt.getVELOCITY_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> l = (Map) AggregationMappingsKt.getVOLUME_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> m = Collections.emptyMap();

  private e_2() {}
}
