package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import P4.AggregationMetric
import P4.DataType

import Z.b_2

import a0.i_2

import com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler

import kotlinx.coroutines.CoroutineDispatcher

import o0.C0_2
import o0.G0_2
import o0.U_2
import o0.n_2
import o0.p0_2
import o0.s0_2
import o0.w0_2

import t0.B_2
import t0.H_2
import t0.T_2

// The variant selects which record type this handler serves; any unlisted value falls back to cycling pedaling cadence.
class SeriesRecordHandler(
    override val dispatcher: CoroutineDispatcher,
    override val client: b_2,
    private val variant: Int,
) : CustomMetricsHandler, RecordWriteHandler, RecordUpdateHandler, RecordSource, AggregateRequestHandler {

    /**
     * Each branch of the init block assigns recordType, handlerName and aggregates exactly once. A
     * new variant must set all three, or the class will not compile.
     */
    private val recordType: DataType
    private val handlerName: String
    /**
     * Every variant maps the same three metrics, AVG, MIN and MAX, so callers can ask for any of
     * them whatever the record type.
     */
    private val aggregates: Map<AggregationMetric, i_2<*>>

    init {
        // Only 1 to 6 are listed here. Variant 0 and any other value fall to the else branch and
        // serve cycling pedaling cadence.
        when (variant) {
            1 -> {
                recordType = DataType.HEART_RATE_SERIES
                handlerName = "HeartRateHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to U_2.g,
                    AggregationMetric.MIN to U_2.h,
                    AggregationMetric.MAX to U_2.i,
                )
            }
            2 -> {
                recordType = DataType.POWER_SERIES
                handlerName = "PowerSeriesHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to p0_2.h,
                    AggregationMetric.MIN to p0_2.i,
                    AggregationMetric.MAX to p0_2.j,
                )
            }
            3 -> {
                recordType = DataType.RESTING_HEART_RATE
                handlerName = "RestingHeartRateHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to s0_2.e,
                    AggregationMetric.MIN to s0_2.f,
                    AggregationMetric.MAX to s0_2.g,
                )
            }
            4 -> {
                recordType = DataType.SKIN_TEMPERATURE_DELTA_SERIES
                handlerName = "SkinTemperatureDeltaSeriesHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to w0_2.k_2,
                    AggregationMetric.MIN to w0_2.l,
                    AggregationMetric.MAX to w0_2.m,
                )
            }
            5 -> {
                recordType = DataType.STEPS_CADENCE_SERIES_RECORD
                handlerName = "StepsCadenceSeriesHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to C0_2.g,
                    AggregationMetric.MIN to C0_2.h,
                    AggregationMetric.MAX to C0_2.i,
                )
            }
            6 -> {
                recordType = DataType.WEIGHT
                handlerName = "WeightHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to G0_2.f,
                    AggregationMetric.MIN to G0_2.g,
                    AggregationMetric.MAX to G0_2.h,
                )
            }
            else -> {
                recordType = DataType.CYCLING_PEDALING_CADENCE_SERIES
                handlerName = "CyclingPedalingCadenceHandler"
                aggregates = mapOf(
                    AggregationMetric.AVG to n_2.g,
                    AggregationMetric.MIN to n_2.h,
                    AggregationMetric.MAX to n_2.i,
                )
            }
        }
    }

    /**
     * This returns the map built in init. Its keys are the only metrics this handler will request.
     */
    override val requestParams: Map<AggregationMetric, i_2<*>>
        get() = aggregates

    override val dataType: DataType
        get() = recordType

    override val logTag: String
        get() = handlerName

    /**
     * Branch numbers here must line up with the init block, because the variant chooses both what
     * is requested and how each result is unpacked. Variant 0 is the cycling cadence case, and
     * weight (6) lands in the else branch.
     */
    override fun extractValue(aggregatedValue: Any): Double {
        return when (variant) {
            0 -> {
                if (aggregatedValue is Double) aggregatedValue
                else throw IllegalArgumentException("Expected Double for aggregated RPM value, got ${aggregatedValue::class.simpleName}")
            }
            // Heart-rate aggregates arrive as Long and are widened to Double. Any other type
            // throws instead of being coerced.
            1 -> {
                if (aggregatedValue is Long) aggregatedValue.toDouble()
                else throw IllegalArgumentException("Aggregated value is not Long type: ${aggregatedValue::class.simpleName}")
            }
            2 -> {
                val powerValue = aggregatedValue as? H_2
                    ?: throw IllegalArgumentException("Aggregated value is not Power type: ${aggregatedValue::class.simpleName}")
                powerValue.a()
            }
            3 -> {
                // Any Number is accepted for resting heart rate; for example, Long 62 becomes
                // 62.0.
                if (aggregatedValue is Number) aggregatedValue.toDouble()
                else throw IllegalArgumentException("Aggregated value is not numeric value: ${aggregatedValue::class.simpleName}")
            }
            4 -> {
                val value = aggregatedValue as? T_2
                    ?: throw IllegalArgumentException("Aggregated value is not TemperatureDelta type: ${aggregatedValue::class.simpleName}")
                value.c
            }
            5 -> {
                if (aggregatedValue is Double) aggregatedValue
                else throw IllegalArgumentException("Expected Double for aggregated steps cadence value, got ${aggregatedValue::class.simpleName}")
            }
            else -> {
                val mass = aggregatedValue as? B_2
                    ?: throw IllegalArgumentException("Aggregated value is not Mass type: ${aggregatedValue::class.simpleName}")
                mass.b()
            }
        }
    }
}
