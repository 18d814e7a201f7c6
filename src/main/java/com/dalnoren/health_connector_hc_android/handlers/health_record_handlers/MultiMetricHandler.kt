/*
 * Serves one of twelve summable data types, chosen by the integer kind, and holds the Health
 * Connect metric used to total it. For each kind, the init block fixes three things together: the
 * data type, its log tag and a one-entry map from SUM to the library's aggregate metric.
 * getClientMetrics exposes that map. extractValue turns the raw total for that metric into a
 * Double, so its branches must match the value class each metric produces. Dispatcher and client
 * are stored as given and returned by their accessors.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import app.health.dto.AggregationMetric
import app.health.dto.DataType
import java.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WheelchairPushesRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.MindfulnessSessionRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length

/**
 * Handler for data types aggregated with [AggregationMetric.SUM]; [kind] selects the data type.
 */
@OptIn(ExperimentalMindfulnessSessionApi::class)
internal class MultiMetricHandler(
  private val dispatcher: CoroutineDispatcher,
  private val client: HealthConnectClient,
  val kind: Int,
):
  RecordWriteHandler, RecordUpdateHandler, RecordSource, CustomMetricsHandler, AggregateRequestHandler {

  /**
   * Assigned once in init together with name, so the tag always names this data type.
   */
  val recordType: DataType
  val name: String
  /**
   * Always holds exactly one entry, keyed by SUM; the star projection leaves each metric's result
   * type open, so extractValue checks it at runtime.
   */
  val aggregateMetrics: Map<AggregationMetric, AggregateMetric<*>>

  init {
    // Kind 0 has no branch of its own; like any value outside 1 to 11, it falls to the else branch
    // and becomes ACTIVE_CALORIES_BURNED. For example, kind 9 yields STEPS, the tag "StepsHandler"
    // and StepsRecord.COUNT_TOTAL.
    when (kind) {
      1 -> {
        recordType = DataType.BASAL_METABOLIC_RATE
        name = "BasalMetabolicRateHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL
          ,
        )
      }
      2 -> {
        recordType = DataType.DISTANCE
        name = "DistanceHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            DistanceRecord.DISTANCE_TOTAL
          ,
        )
      }
      3 -> {
        recordType = DataType.ELEVATION_GAINED
        name = "ElevationGainedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            ElevationGainedRecord.ELEVATION_GAINED_TOTAL
          ,
        )
      }
      4 -> {
        recordType = DataType.EXERCISE_SESSION
        name = "ExerciseSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            ExerciseSessionRecord.EXERCISE_DURATION_TOTAL
          ,
        )
      }
      5 -> {
        recordType = DataType.FLOORS_CLIMBED
        name = "FloorsClimbedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL
          ,
        )
      }
      6 -> {
        recordType = DataType.HYDRATION
        name = "HydrationHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            HydrationRecord.VOLUME_TOTAL
          ,
        )
      }
      7 -> {
        recordType = DataType.MINDFULNESS_SESSION
        name = "MindfulnessSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            MindfulnessSessionRecord.MINDFULNESS_DURATION_TOTAL
          ,
        )
      }
      8 -> {
        recordType = DataType.SLEEP_SESSION
        name = "SleepSessionHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            SleepSessionRecord.SLEEP_DURATION_TOTAL
          ,
        )
      }
      9 -> {
        recordType = DataType.STEPS
        name = "StepsHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            StepsRecord.COUNT_TOTAL
          ,
        )
      }
      10 -> {
        recordType = DataType.TOTAL_CALORIES_BURNED
        name = "TotalEnergyBurnedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            TotalCaloriesBurnedRecord.ENERGY_TOTAL
          ,
        )
      }
      11 -> {
        recordType = DataType.WHEELCHAIR_PUSHES
        name = "WheelchairPushesHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            WheelchairPushesRecord.COUNT_TOTAL
          ,
        )
      }
      else -> {
        // The fallback pairs ACTIVE_CALORIES_BURNED with ACTIVE_CALORIES_TOTAL, an Energy total
        // that extractValue's kind 0 branch reads in kilocalories.
        recordType = DataType.ACTIVE_CALORIES_BURNED
        name = "ActiveEnergyBurnedHandler"
        aggregateMetrics = mapOf(
          AggregationMetric.SUM to
            ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL
          ,
        )
      }
    }
  }

  /**
   * All branches return the same map fixed in init, so the result varies with kind only through
   * that assignment.
   */
  override fun getClientMetrics() = when (kind) {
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
   * Likewise returns the stored name for every kind.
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
    // Each branch must match the class that its kind's metric from init yields; a mismatch throws
    // IllegalArgumentException naming the received class. Kinds 0, 1 and 10 are energy totals read
    // in kilocalories, and kinds 2 and 3 are lengths read in meters.
    return when (kind) {
      0 -> {
        ((value as? Energy) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).inKilocalories
      }
      1 -> {
        ((value as? Energy) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).inKilocalories
      }
      2 -> {
        ((value as? Length) ?: throw IllegalArgumentException("Aggregated value is not Length type: ${value.javaClass.kotlin.simpleName}")).inMeters
      }
      3 -> {
        ((value as? Length) ?: throw IllegalArgumentException("Aggregated value is not Length type: ${value.javaClass.kotlin.simpleName}")).inMeters
      }
      // Kinds 4, 7 and 8 are session durations; toSeconds drops the fraction, so a total of 1
      // minute 30.9 seconds becomes 90.0.
      4 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not java.time.Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      5 -> {
        // Floors climbed is summed as a Double and returned unchanged; a boxed Long or Int here
        // fails the safe cast and throws.
        value as? Double ?: throw IllegalArgumentException("Aggregated value is not Number type: ${value.javaClass.kotlin.simpleName}")
      }
      // Hydration volume is returned in liters; for example, 1500 milliliters gives 1.5.
      6 -> {
        ((value as? androidx.health.connect.client.units.Volume) ?: throw IllegalArgumentException("Aggregated value is not Volume type: ${value.javaClass.kotlin.simpleName}")).inLiters
      }
      7 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not java.time.Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      8 -> {
        ((value as? Duration) ?: throw IllegalArgumentException("Aggregated value is not Duration type: ${value.javaClass.kotlin.qualifiedName}")).toSeconds().toDouble()
      }
      9 -> {
        require(value is Long) { "Aggregated value is not numeric value: ${value.javaClass.kotlin.simpleName}" }
        value.toDouble()
      }
      10 -> {
        ((value as? Energy) ?: throw IllegalArgumentException("Aggregated value is not Energy type: ${value.javaClass.kotlin.simpleName}")).inKilocalories
      }
      else -> {
        // Kind 11, wheelchair pushes, reaches this branch and is likewise a Long count converted
        // to Double.
        require(value is Long) { "Aggregated value is not numeric value: ${value.javaClass.kotlin.simpleName}" }
        value.toDouble()
      }
    }
  }

  /**
   * Returns the data type fixed in init, the same for every branch.
   */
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

  override fun getDispatcher() = dispatcher

  override fun getClient() = client

}
