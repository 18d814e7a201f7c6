// Stand-in for the device's Health Connect service (not part of this project): how the service
// computes each connect-client 1.1.0 aggregate metric the project asks for from stored records. Totals of interval
// records count the share of each record that lies in the time range; averages, minimums and
// maximums take instant records and series samples in the range; durations add the overlap of
// sessions (without pause/rest segments or awake stages); basal calories integrate the basal
// metabolic rate over the range. Values are summed in a base unit and handed to AggregationResult
// in the unit the metric's own converter reads.
package device.healthconnect;

import androidx.health.connect.client.aggregate.AggregateMetric;
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord;
import androidx.health.connect.client.records.BasalMetabolicRateRecord;
import androidx.health.connect.client.records.BloodPressureRecord;
import androidx.health.connect.client.records.CyclingPedalingCadenceRecord;
import androidx.health.connect.client.records.DistanceRecord;
import androidx.health.connect.client.records.ElevationGainedRecord;
import androidx.health.connect.client.records.ExerciseSegment;
import androidx.health.connect.client.records.ExerciseSessionRecord;
import androidx.health.connect.client.records.FloorsClimbedRecord;
import androidx.health.connect.client.records.HeartRateRecord;
import androidx.health.connect.client.records.HydrationRecord;
import androidx.health.connect.client.records.InstantaneousRecord;
import androidx.health.connect.client.records.IntervalRecord;
import androidx.health.connect.client.records.MindfulnessSessionRecord;
import androidx.health.connect.client.records.PowerRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.records.RestingHeartRateRecord;
import androidx.health.connect.client.records.SkinTemperatureRecord;
import androidx.health.connect.client.records.SleepSessionRecord;
import androidx.health.connect.client.records.StepsCadenceRecord;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord;
import androidx.health.connect.client.records.WeightRecord;
import androidx.health.connect.client.records.WheelchairPushesRecord;
import androidx.health.connect.client.records.metadata.DataOrigin;
import androidx.health.connect.client.time.TimeRangeFilter;
import androidx.health.connect.client.units.Energy;
import androidx.health.connect.client.units.Length;
import androidx.health.connect.client.units.Mass;
import androidx.health.connect.client.units.Power;
import androidx.health.connect.client.units.Pressure;
import androidx.health.connect.client.units.TemperatureDelta;
import androidx.health.connect.client.units.Volume;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import kotlin.jvm.functions.Function1;

/**
 * Maps each supported metric key to its record class and extractor, then reduces the stored
 * records to one number per metric; it adds in every candidate record from every app, whereas the
 * Health Connect service resolves overlapping data from several apps by the user's app priority,
 * so two apps writing the same steps count twice here.
 */
final class Aggregations {
  private static final long MILLIS_PER_DAY = 86_400_000L;

  /** Adds a record's values in the range (base units) to {@code values}. */
  interface Extractor {
    void collect(Record record, TimeRangeFilter filter, List<Double> values);
  }

  static final class Spec {
    final Class<? extends Record> recordType;
    /** Null for basal calories, which need all records together. */
    final Extractor extractor;

    Spec(Class<? extends Record> recordType, Extractor extractor) {
      this.recordType = recordType;
      this.extractor = extractor;
    }
  }

  private static final Map<String, Spec> SPECS = new HashMap<>();

  static {
    register(ActiveCaloriesBurnedRecord.class,
        interval(r -> ((ActiveCaloriesBurnedRecord) r).getEnergy()),
        ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL);
    register(BasalMetabolicRateRecord.class, null, BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL);
    register(BloodPressureRecord.class,
        instant(r -> ((BloodPressureRecord) r).getSystolic()),
        BloodPressureRecord.SYSTOLIC_AVG, BloodPressureRecord.SYSTOLIC_MIN,
        BloodPressureRecord.SYSTOLIC_MAX);
    register(BloodPressureRecord.class,
        instant(r -> ((BloodPressureRecord) r).getDiastolic()),
        BloodPressureRecord.DIASTOLIC_AVG, BloodPressureRecord.DIASTOLIC_MIN,
        BloodPressureRecord.DIASTOLIC_MAX);
    register(CyclingPedalingCadenceRecord.class,
        series(r -> ((CyclingPedalingCadenceRecord) r).getSamples(),
            CyclingPedalingCadenceRecord.Sample::getTime,
            CyclingPedalingCadenceRecord.Sample::getRevolutionsPerMinute),
        CyclingPedalingCadenceRecord.RPM_AVG, CyclingPedalingCadenceRecord.RPM_MIN,
        CyclingPedalingCadenceRecord.RPM_MAX);
    register(DistanceRecord.class,
        interval(r -> ((DistanceRecord) r).getDistance()), DistanceRecord.DISTANCE_TOTAL);
    register(ElevationGainedRecord.class,
        interval(r -> ((ElevationGainedRecord) r).getElevation()),
        ElevationGainedRecord.ELEVATION_GAINED_TOTAL);
    register(ExerciseSessionRecord.class,
        duration(r -> {
          List<Instant[]> pauses = new ArrayList<>();
          for (ExerciseSegment segment : ((ExerciseSessionRecord) r).getSegments()) {
            if (segment.getSegmentType() == ExerciseSegment.EXERCISE_SEGMENT_TYPE_PAUSE
                || segment.getSegmentType() == ExerciseSegment.EXERCISE_SEGMENT_TYPE_REST) {
              pauses.add(new Instant[] {segment.getStartTime(), segment.getEndTime()});
            }
          }
          return pauses;
        }),
        ExerciseSessionRecord.EXERCISE_DURATION_TOTAL);
    register(FloorsClimbedRecord.class,
        interval(r -> ((FloorsClimbedRecord) r).getFloors()),
        FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL);
    register(HeartRateRecord.class,
        series(r -> ((HeartRateRecord) r).getSamples(),
            HeartRateRecord.Sample::getTime, HeartRateRecord.Sample::getBeatsPerMinute),
        HeartRateRecord.BPM_AVG, HeartRateRecord.BPM_MIN, HeartRateRecord.BPM_MAX);
    register(HydrationRecord.class,
        interval(r -> ((HydrationRecord) r).getVolume()), HydrationRecord.VOLUME_TOTAL);
    register(MindfulnessSessionRecord.class,
        duration(r -> Collections.emptyList()),
        MindfulnessSessionRecord.MINDFULNESS_DURATION_TOTAL);
    register(PowerRecord.class,
        series(r -> ((PowerRecord) r).getSamples(),
            PowerRecord.Sample::getTime, PowerRecord.Sample::getPower),
        PowerRecord.POWER_AVG, PowerRecord.POWER_MIN, PowerRecord.POWER_MAX);
    register(RestingHeartRateRecord.class,
        instant(r -> ((RestingHeartRateRecord) r).getBeatsPerMinute()),
        RestingHeartRateRecord.BPM_AVG, RestingHeartRateRecord.BPM_MIN,
        RestingHeartRateRecord.BPM_MAX);
    register(SkinTemperatureRecord.class,
        series(r -> ((SkinTemperatureRecord) r).getDeltas(),
            SkinTemperatureRecord.Delta::getTime, SkinTemperatureRecord.Delta::getDelta),
        SkinTemperatureRecord.TEMPERATURE_DELTA_AVG, SkinTemperatureRecord.TEMPERATURE_DELTA_MIN,
        SkinTemperatureRecord.TEMPERATURE_DELTA_MAX);
    register(SleepSessionRecord.class,
        duration(r -> {
          List<Instant[]> awake = new ArrayList<>();
          for (SleepSessionRecord.Stage stage : ((SleepSessionRecord) r).getStages()) {
            if (stage.getStage() == SleepSessionRecord.STAGE_TYPE_AWAKE
                || stage.getStage() == SleepSessionRecord.STAGE_TYPE_AWAKE_IN_BED
                || stage.getStage() == SleepSessionRecord.STAGE_TYPE_OUT_OF_BED) {
              awake.add(new Instant[] {stage.getStartTime(), stage.getEndTime()});
            }
          }
          return awake;
        }),
        SleepSessionRecord.SLEEP_DURATION_TOTAL);
    register(StepsCadenceRecord.class,
        series(r -> ((StepsCadenceRecord) r).getSamples(),
            StepsCadenceRecord.Sample::getTime, StepsCadenceRecord.Sample::getRate),
        StepsCadenceRecord.RATE_AVG, StepsCadenceRecord.RATE_MIN, StepsCadenceRecord.RATE_MAX);
    register(StepsRecord.class,
        interval(r -> ((StepsRecord) r).getCount()), StepsRecord.COUNT_TOTAL);
    register(TotalCaloriesBurnedRecord.class,
        interval(r -> ((TotalCaloriesBurnedRecord) r).getEnergy()),
        TotalCaloriesBurnedRecord.ENERGY_TOTAL);
    register(WeightRecord.class,
        instant(r -> ((WeightRecord) r).getWeight()),
        WeightRecord.WEIGHT_AVG, WeightRecord.WEIGHT_MIN, WeightRecord.WEIGHT_MAX);
    register(WheelchairPushesRecord.class,
        interval(r -> ((WheelchairPushesRecord) r).getCount()),
        WheelchairPushesRecord.COUNT_TOTAL);
  }

  private Aggregations() {}

  static Spec specOf(AggregateMetric<?> metric) {
    Spec spec = SPECS.get(metric.getMetricKey());
    if (spec == null) {
      // Metrics outside the table, such as NutritionRecord's totals, throw here, although the
      // Health Connect service aggregates them.
      throw new IllegalArgumentException("Unsupported aggregate metric " + metric.getMetricKey());
    }
    return spec;
  }

  /** Puts the metric's value into the result maps; a metric with no data in range is left out. */
  static void aggregate(
      AggregateMetric<?> metric,
      Spec spec,
      List<Record> records,
      TimeRangeFilter filter,
      Map<String, Long> longValues,
      Map<String, Double> doubleValues,
      Set<DataOrigin> origins) {
    List<Double> values = new ArrayList<>();
    Set<DataOrigin> used = new HashSet<>();
    if (spec.extractor == null) {
      basalCalories(records, filter, values, used);
    } else {
      for (Record record : records) {
        int before = values.size();
        spec.extractor.collect(record, filter, values);
        if (values.size() > before) {
          used.add(record.getMetadata().getDataOrigin());
        }
      }
    }
    if (values.isEmpty()) {
      return;
    }
    double value;
    switch (metric.getAggregationType$connect_client_release()) {
      case AVERAGE:
        value = sum(values) / values.size();
        break;
      case MINIMUM:
        value = Collections.min(values);
        break;
      case MAXIMUM:
        value = Collections.max(values);
        break;
      default: // TOTAL, DURATION
        value = sum(values);
        break;
    }
    Object converter = metric.getConverter$connect_client_release();
    if (converter instanceof AggregateMetric.Converter.FromLong) {
      @SuppressWarnings("unchecked")
      double unit = base(((Function1<Long, ?>) converter).invoke(1L));
      longValues.put(metric.getMetricKey(), Math.round(value / unit));
    } else {
      @SuppressWarnings("unchecked")
      double unit = base(((Function1<Double, ?>) converter).invoke(1.0));
      doubleValues.put(metric.getMetricKey(), value / unit);
    }
    origins.addAll(used);
  }

  private static void register(
      Class<? extends Record> recordType, Extractor extractor, AggregateMetric<?>... metrics) {
    for (AggregateMetric<?> metric : metrics) {
      SPECS.put(metric.getMetricKey(), new Spec(recordType, extractor));
    }
  }

  // ---- extractors ----

  /** An instant record's value when its time is in range. */
  private static Extractor instant(Function<Record, Object> value) {
    return (record, filter, values) -> {
      InstantaneousRecord instant = (InstantaneousRecord) record;
      if (InMemoryHealthConnectClient.isWithin(instant.getTime(), filter, instant.getZoneOffset())) {
        values.add(base(value.apply(record)));
      }
    };
  }

  /** An interval record's value times the share of the record inside the range. */
  private static Extractor interval(Function<Record, Object> value) {
    return (record, filter, values) -> {
      IntervalRecord interval = (IntervalRecord) record;
      Object amount = value.apply(record);
      if (amount == null) {
        return;
      }
      long length = Duration.between(interval.getStartTime(), interval.getEndTime()).toMillis();
      double share;
      if (length == 0) {
        share =
            InMemoryHealthConnectClient.isWithin(
                    interval.getStartTime(), filter, interval.getStartZoneOffset())
                ? 1
                : 0;
      } else {
        share =
            overlapMillis(
                    interval.getStartTime(),
                    interval.getEndTime(),
                    filter,
                    interval.getStartZoneOffset())
                / (double) length;
      }
      if (share > 0) {
        values.add(base(amount) * share);
      }
    };
  }

  /** Each sample of a series record whose time is in range. */
  private static <S> Extractor series(
      Function<Record, List<S>> samples, Function<S, Instant> time, Function<S, Object> value) {
    return (record, filter, values) -> {
      ZoneOffset offset = ((IntervalRecord) record).getStartZoneOffset();
      for (S sample : samples.apply(record)) {
        if (InMemoryHealthConnectClient.isWithin(time.apply(sample), filter, offset)) {
          values.add(base(value.apply(sample)));
        }
      }
    };
  }

  /** The session's milliseconds inside the range, less those of the excluded parts. */
  private static Extractor duration(Function<Record, List<Instant[]>> excluded) {
    return (record, filter, values) -> {
      IntervalRecord session = (IntervalRecord) record;
      ZoneOffset offset = session.getStartZoneOffset();
      long millis = overlapMillis(session.getStartTime(), session.getEndTime(), filter, offset);
      if (millis <= 0) {
        return;
      }
      for (Instant[] part : excluded.apply(record)) {
        millis -= overlapMillis(part[0], part[1], filter, offset);
      }
      values.add((double) Math.max(0, millis));
    };
  }

  /** Each basal rate holds from its time until the next one (the last until the range's end). */
  private static void basalCalories(
      List<Record> records, TimeRangeFilter filter, List<Double> values, Set<DataOrigin> used) {
    List<BasalMetabolicRateRecord> rates = new ArrayList<>();
    for (Record record : records) {
      rates.add((BasalMetabolicRateRecord) record);
    }
    rates.sort(Comparator.comparing(BasalMetabolicRateRecord::getTime));
    for (int i = 0; i < rates.size(); i++) {
      BasalMetabolicRateRecord rate = rates.get(i);
      Instant end =
          i + 1 < rates.size()
              ? rates.get(i + 1).getTime()
              : InMemoryHealthConnectClient.upperBound(filter, rate.getZoneOffset());
      if (end == null) {
        end = Instant.now();
      }
      long millis = overlapMillis(rate.getTime(), end, filter, rate.getZoneOffset());
      if (millis > 0) {
        values.add(rate.getBasalMetabolicRate().getKilocaloriesPerDay() * millis / MILLIS_PER_DAY);
        used.add(rate.getMetadata().getDataOrigin());
      }
    }
  }

  // ---- helpers ----

  private static long overlapMillis(
      Instant start, Instant end, TimeRangeFilter filter, ZoneOffset offset) {
    Instant lower = InMemoryHealthConnectClient.lowerBound(filter, offset);
    Instant upper = InMemoryHealthConnectClient.upperBound(filter, offset);
    Instant from = lower != null && lower.isAfter(start) ? lower : start;
    Instant to = upper != null && upper.isBefore(end) ? upper : end;
    return Math.max(0, Duration.between(from, to).toMillis());
  }

  /** A value in the base unit of its kind (kcal, m, g, L, W, mmHg, °C, plain number). */
  private static double base(Object value) {
    if (value instanceof Energy) {
      return ((Energy) value).getKilocalories();
    } else if (value instanceof Length) {
      return ((Length) value).getMeters();
    } else if (value instanceof Mass) {
      return ((Mass) value).getGrams();
    } else if (value instanceof Volume) {
      return ((Volume) value).getLiters();
    } else if (value instanceof Power) {
      return ((Power) value).getWatts();
    } else if (value instanceof Pressure) {
      return ((Pressure) value).getMillimetersOfMercury();
    } else if (value instanceof TemperatureDelta) {
      return ((TemperatureDelta) value).getCelsius();
    } else if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    throw new IllegalArgumentException("No base unit for " + value);
  }

  private static double sum(List<Double> values) {
    double total = 0;
    for (double v : values) {
      total += v;
    }
    return total;
  }
}
