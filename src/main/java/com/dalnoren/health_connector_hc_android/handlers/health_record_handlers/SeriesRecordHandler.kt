/*
 * Lets one class handle several Health Connect series and sample record types, chosen by the
 * integer variant given at construction. The init block fixes the data type, the log tag and a map
 * from the app's AVG, MIN and MAX metrics to the client library's aggregate metrics. The
 * implemented handler interfaces read these through the getters. Each typed aggregate result then
 * goes through extractValue, which switches on the same variant to unwrap it into a plain Double,
 * so both when blocks have to agree for every variant in use.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import app.health.dto.AggregationMetric
import app.health.dto.DataType

import androidx.health.connect.client.HealthConnectClient

import androidx.health.connect.client.aggregate.AggregateMetric

import com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler

import kotlinx.coroutines.CoroutineDispatcher

import androidx.health.connect.client.records.StepsCadenceRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.CyclingPedalingCadenceRecord
import androidx.health.connect.client.records.PowerRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SkinTemperatureRecord

import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Power
import androidx.health.connect.client.units.TemperatureDelta

// The variant selects which record type this handler serves; any unlisted value falls back to cycling pedaling cadence.
class SeriesRecordHandler(
    private val dispatcher: CoroutineDispatcher,
    private val client: HealthConnectClient,
    private val variant: Int,
) : CustomMetricsHandler, RecordWriteHandler, RecordUpdateHandler, RecordSource, AggregateRequestHandler {

    /**
     * These vals have no initializer, so every branch of the init when must assign all three or
     * the class will not compile.
     */
    private val recordType: DataType
    private val handlerName: String
    private val aggregates: Map<AggregationMetric, AggregateMetric<*>>

    init {
        // Example: variant 3 yields RESTING_HEART_RATE with the tag RestingHeartRateHandler;
        // variant 0, negatives and anything above 6 take the else branch.
        when (variant) {
            1 -> {
                recordType = DataType.HEART_RATE_SERIES
                handlerName = "HeartRateHandler"
                // Heart-rate BPM aggregates come back as Long, which the variant 1 branch of
                // extractValue converts to Double.
                aggregates = mapOf(
                    AggregationMetric.AVG to HeartRateRecord.BPM_AVG,
                    AggregationMetric.MIN to HeartRateRecord.BPM_MIN,
                    AggregationMetric.MAX to HeartRateRecord.BPM_MAX,
                )
            }
            2 -> {
                recordType = DataType.POWER_SERIES
                handlerName = "PowerSeriesHandler"
                // Power aggregates come back as Power objects, which extractValue reads in watts.
                aggregates = mapOf(
                    AggregationMetric.AVG to PowerRecord.POWER_AVG,
                    AggregationMetric.MIN to PowerRecord.POWER_MIN,
                    AggregationMetric.MAX to PowerRecord.POWER_MAX,
                )
            }
            3 -> {
                recordType = DataType.RESTING_HEART_RATE
                handlerName = "RestingHeartRateHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to RestingHeartRateRecord.BPM_AVG,
                    AggregationMetric.MIN to RestingHeartRateRecord.BPM_MIN,
                    AggregationMetric.MAX to RestingHeartRateRecord.BPM_MAX,
                )
            }
            4 -> {
                recordType = DataType.SKIN_TEMPERATURE_DELTA_SERIES
                handlerName = "SkinTemperatureDeltaSeriesHandler"
                // Skin temperature aggregates are TemperatureDelta values, which extractValue
                // reads in degrees Celsius.
                aggregates = mapOf(
                    AggregationMetric.AVG to SkinTemperatureRecord.TEMPERATURE_DELTA_AVG,
                    AggregationMetric.MIN to SkinTemperatureRecord.TEMPERATURE_DELTA_MIN,
                    AggregationMetric.MAX to SkinTemperatureRecord.TEMPERATURE_DELTA_MAX,
                )
            }
            5 -> {
                recordType = DataType.STEPS_CADENCE_SERIES_RECORD
                handlerName = "StepsCadenceSeriesHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to StepsCadenceRecord.RATE_AVG,
                    AggregationMetric.MIN to StepsCadenceRecord.RATE_MIN,
                    AggregationMetric.MAX to StepsCadenceRecord.RATE_MAX,
                )
            }
            6 -> {
                recordType = DataType.WEIGHT
                handlerName = "WeightHandler"
                // Weight aggregates are Mass values, which extractValue reads in kilograms.
                aggregates = mapOf(
                    AggregationMetric.AVG to WeightRecord.WEIGHT_AVG,
                    AggregationMetric.MIN to WeightRecord.WEIGHT_MIN,
                    AggregationMetric.MAX to WeightRecord.WEIGHT_MAX,
                )
            }
            else -> {
                // The fallback serves cycling pedaling cadence, whose RPM aggregates extractValue
                // expects as Double under variant 0.
                recordType = DataType.CYCLING_PEDALING_CADENCE_SERIES
                handlerName = "CyclingPedalingCadenceHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to CyclingPedalingCadenceRecord.RPM_AVG,
                    AggregationMetric.MIN to CyclingPedalingCadenceRecord.RPM_MIN,
                    AggregationMetric.MAX to CyclingPedalingCadenceRecord.RPM_MAX,
                )
            }
        }
    }

    /**
     * Hands out the map built in init; for every variant its keys are exactly AVG, MIN and MAX.
     */
    override fun getClientMetrics(): Map<AggregationMetric, AggregateMetric<*>> =
        aggregates

    override fun getDataType(): DataType =
        recordType

    override fun getLogTag(): String =
        handlerName

    override fun getDispatcher() = dispatcher

    override fun getClient() = client

    /**
     * The branch is chosen by the raw variant rather than the data type, so it relies on init
     * having picked the matching record type. A result of the wrong class throws
     * IllegalArgumentException that names its simple class. Example: variant 2 given a Power of
     * 150 watts returns 150.0.
     */
    override fun extractValue(aggregatedValue: Any): Double {
        return when (variant) {
            // Variant 0 reaches the else branch in init, so here it handles cycling cadence RPM
            // values, which must already be Double.
            0 -> {
                if (aggregatedValue is Double) aggregatedValue
                else throw IllegalArgumentException("Expected Double for aggregated RPM value, got ${aggregatedValue::class.simpleName}")
            }
            1 -> {
                if (aggregatedValue is Long) aggregatedValue.toDouble()
                else throw IllegalArgumentException("Aggregated value is not Long type: ${aggregatedValue::class.simpleName}")
            }
            2 -> {
                val powerValue = aggregatedValue as? Power
                    ?: throw IllegalArgumentException("Aggregated value is not Power type: ${aggregatedValue::class.simpleName}")
                powerValue.inWatts
            }
            // Resting heart rate accepts any Number, so a Long of 62 becomes 62.0.
            3 -> {
                if (aggregatedValue is Number) aggregatedValue.toDouble()
                else throw IllegalArgumentException("Aggregated value is not numeric value: ${aggregatedValue::class.simpleName}")
            }
            4 -> {
                val value = aggregatedValue as? TemperatureDelta
                    ?: throw IllegalArgumentException("Aggregated value is not TemperatureDelta type: ${aggregatedValue::class.simpleName}")
                value.inCelsius
            }
            // Steps cadence rates must already be Double; any other type, even another Number, is
            // rejected.
            5 -> {
                if (aggregatedValue is Double) aggregatedValue
                else throw IllegalArgumentException("Expected Double for aggregated steps cadence value, got ${aggregatedValue::class.simpleName}")
            }
            else -> {
                // Reached by variant 6 (weight) and by every variant not matched above; a Mass of
                // 70 kilograms returns 70.0.
                val mass = aggregatedValue as? Mass
                    ?: throw IllegalArgumentException("Aggregated value is not Mass type: ${aggregatedValue::class.simpleName}")
                mass.inKilograms
            }
        }
    }
}
