package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import Z.b_2
import a0.i_2
import com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import app.health.dto.AggregationMetric
import app.health.dto.DataType
import java.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import o0.D0_2
import o0.E0_2
import o0.H0_2
import o0.Q
import o0.S_2
import o0.X_2
import o0.a_2
import o0.d_2
import o0.f0_2
import o0.o_2
import o0.p_2
import o0.y0_2
import t0.k
import t0.s_2

/**
 * Handler for data types aggregated with [AggregationMetric.SUM]; [kind] selects the data type.
 */
internal class MultiMetricHandler(
  override val dispatcher: CoroutineDispatcher,
  override val client: b_2,
  val kind: Int,
):
  RecordWriteHandler, RecordUpdateHandler, RecordSource, CustomMetricsHandler, AggregateRequestHandler {

  val recordType: DataType
  val name: String
  val aggregateMetrics: Map<AggregationMetric, i_2<*>>

  /**
   * Kind 0 and every value outside 1..11 fall into the else branch, so an unknown kind becomes
   * ACTIVE_CALORIES_BURNED instead of throwing.
   */
  init {
    when (kind) {
      1 -> {
        recordType = DataType.BASAL_METABOLIC_RATE
        name = "BasalMetabolicRateHandler"
        // Each data type exposes exactly one metric, SUM, so the request map always has a single
        // entry.
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            d_2.f
          ,
        )
      }
      2 -> {
        recordType = DataType.DISTANCE
        name = "DistanceHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            o_2.h
          ,
        )
      }
      3 -> {
        recordType = DataType.ELEVATION_GAINED
        name = "ElevationGainedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            p_2.i
          ,
        )
      }
      4 -> {
        recordType = DataType.EXERCISE_SESSION
        name = "ExerciseSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            Q.n
          ,
        )
      }
      5 -> {
        recordType = DataType.FLOORS_CLIMBED
        name = "FloorsClimbedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            S_2.g
          ,
        )
      }
      6 -> {
        recordType = DataType.HYDRATION
        name = "HydrationHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            X_2.h
          ,
        )
      }
      7 -> {
        recordType = DataType.MINDFULNESS_SESSION
        name = "MindfulnessSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            f0_2.i
          ,
        )
      }
      8 -> {
        recordType = DataType.SLEEP_SESSION
        name = "SleepSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            y0_2.i
          ,
        )
      }
      9 -> {
        recordType = DataType.STEPS
        name = "StepsHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            D0_2.g
          ,
        )
      }
      10 -> {
        recordType = DataType.TOTAL_CALORIES_BURNED
        name = "TotalEnergyBurnedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            E0_2.h
          ,
        )
      }
      11 -> {
        recordType = DataType.WHEELCHAIR_PUSHES
        name = "WheelchairPushesHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            H0_2.g
          ,
        )
      }
      else -> {
        recordType = DataType.ACTIVE_CALORIES_BURNED
        name = "ActiveEnergyBurnedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            a_2.h
          ,
        )
      }
    }
  }

  /**
   * Every branch returns the same map; the per-type choice is made once in init.
   */
  override fun getRequestParams() = when (kind) {
    0 -> aggregateMetrics
    1 -> aggregateMetrics
    2 -> aggregateMetrics
    3 -> aggregateMetrics
    4 -> aggregateMetrics
    5 -> aggregateMetrics
    6 -> aggregateMetrics
    7 -> aggregateMetrics
    8 -> aggregateMetrics
    9 -> aggregateMetrics
    10 -> aggregateMetrics
    else -> aggregateMetrics
  }

  /**
   * Every branch returns the same tag, fixed in init.
   */
  override fun getLogTag() = when (kind) {
    0 -> name
    1 -> name
    2 -> name
    3 -> name
    4 -> name
    5 -> name
    6 -> name
    7 -> name
    8 -> name
    9 -> name
    10 -> name
    else -> name
  }

  /**
   * Converts an aggregated value of this handler's data type to a double; durations are given in seconds.
   */
  override fun extractValue(value: Any): Double {
    // The branches must match the init mapping: 0, 1 and 10 read energy, 2 and 3 length, 6 volume,
    // and 4, 7 and 8 durations.
    return when (kind) {
      0 -> {
        ((value as? k) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).b()
      }
      1 -> {
        ((value as? k) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).b()
      }
      2 -> {
        ((value as? s_2) ?: throw IllegalArgumentException("Aggregated value is not Length type: ${value.javaClass.kotlin.simpleName}")).a()
      }
      3 -> {
        ((value as? s_2) ?: throw IllegalArgumentException("Aggregated value is not Length type: ${value.javaClass.kotlin.simpleName}")).a()
      }
      // toSeconds() drops any fraction of a second, e.g. a total of 90.7 s becomes 90.0.
      4 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not java.time.Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      // Only a boxed Double passes here; a Long or Int total throws even though the message names
      // Number.
      5 -> {
        value as? Double ?: throw IllegalArgumentException("Aggregated value is not Number type: ${value.javaClass.kotlin.simpleName}")
      }
      6 -> {
        ((value as? t0.f0_2) ?: throw IllegalArgumentException("Aggregated value is not Volume type: ${value.javaClass.kotlin.simpleName}")).a()
      }
      7 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not java.time.Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      8 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      9 -> {
        // Step totals must arrive as Long; any other numeric type fails require with
        // IllegalArgumentException.
        require(value is Long) { "Aggregated value is not numeric value: ${value.javaClass.kotlin.simpleName}" }
        value.toDouble()
      }
      10 -> {
        ((value as? k) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).b()
      }
      else -> {
        // Kind 11 lands here as well as any kind outside 0..10, so wheelchair push totals must
        // also be Long.
        require(value is Long) { "Aggregated value is not numeric value: ${value.javaClass.kotlin.simpleName}" }
        value.toDouble()
      }
    }
  }

  override fun getDataType() = when (kind) {
    0 -> recordType
    1 -> recordType
    2 -> recordType
    3 -> recordType
    4 -> recordType
    5 -> recordType
    6 -> recordType
    7 -> recordType
    8 -> recordType
    9 -> recordType
    10 -> recordType
    else -> recordType
  }

}
