// Stand-in for connect-client's aggregation metric -> platform AggregationType maps (AggregationMappings.kt,
// Kotlin-internal in 1.1.0): each field hands back the served library's own map; NEWER_RELEASE_METRIC_TYPE_MAP is
// the one map of a newer release that 1.1.0 does not have, so it is empty.
package androidx.health.connect.client.impl.platform.aggregate;

import android.health.connect.datatypes.AggregationType;
import androidx.health.connect.client.aggregate.AggregateMetric;
import java.util.Collections;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AggregationTypeMaps {
  public static final Map<AggregateMetric<?>, AggregationType<?>> DOUBLE_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getDOUBLE_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> DURATION_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getDURATION_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> ENERGY_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getENERGY_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> GRAMS_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getGRAMS_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> LENGTH_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getLENGTH_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> LONG_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getLONG_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> KILOGRAMS_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getKILOGRAMS_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> POWER_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getPOWER_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> PRESSURE_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getPRESSURE_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> TEMPERATURE_DELTA_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getTEMPERATURE_DELTA_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> VELOCITY_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getVELOCITY_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> VOLUME_AGGREGATION_METRIC_TYPE_MAP = (Map) AggregationMappingsKt.getVOLUME_AGGREGATION_METRIC_TYPE_MAP();
  public static final Map<AggregateMetric<?>, AggregationType<?>> NEWER_RELEASE_METRIC_TYPE_MAP = Collections.emptyMap();

  private AggregationTypeMaps() {}
}
