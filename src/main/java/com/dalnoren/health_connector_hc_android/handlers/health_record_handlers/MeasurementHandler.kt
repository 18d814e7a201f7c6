package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import androidx.health.connect.client.HealthConnectClient
import app.health.dto.AggregationMetric
import app.health.dto.BaseRecordDto
import app.health.dto.BloodGlucoseRecordDto
import app.health.dto.DataType
import app.health.dto.RespiratoryRateRecordDto
import app.health.dto.Vo2MaxRecordDto
import com.dalnoren.health_connector_hc_android.handlers.CustomAggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Instantaneous measurements Health Connect has no aggregate metric for; [variant] picks the data
 * type (1 respiratory rate, 2 VO2 max, anything else blood glucose). AVG, MIN and MAX are folded
 * from the raw records, like oxygen saturation.
 */
internal class MeasurementHandler(
    private val dispatcher: CoroutineDispatcher,
    private val client: HealthConnectClient,
    private val variant: Int,
) : CustomAggregateHandler, RecordWriteHandler, RecordUpdateHandler, RecordSource {

    override fun getDataType(): DataType = when (variant) {
        1 -> DataType.RESPIRATORY_RATE
        2 -> DataType.VO2MAX
        else -> DataType.BLOOD_GLUCOSE
    }

    override fun getLogTag(): String = when (variant) {
        1 -> "RespiratoryRateHandler"
        2 -> "Vo2MaxHandler"
        else -> "BloodGlucoseHandler"
    }

    override fun getDispatcher() = dispatcher

    override fun getClient() = client

    override fun getSupportedMetrics(): Set<AggregationMetric> =
        setOf(AggregationMetric.AVG, AggregationMetric.MIN, AggregationMetric.MAX)

    /** mmol/L for blood glucose, breaths per minute, mL/(kg·min) for VO2 max. */
    override fun computeValue(record: BaseRecordDto): Double = when (record) {
        is BloodGlucoseRecordDto -> record.millimolesPerLiter
        is RespiratoryRateRecordDto -> record.rate
        is Vo2MaxRecordDto -> record.millilitersPerKilogramPerMinute
        else -> throw IllegalArgumentException("Unexpected record for ${getDataType()}: ${record::class.simpleName}")
    }
}
