package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import P4.AggregationMetric
import P4.BaseRecordDto
import P4.DataType
import P4.OxygenSaturationRecordDto

import Z.b_2

import com.dalnoren.health_connector_hc_android.handlers.CustomAggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler

import kotlinx.coroutines.CoroutineDispatcher

class OxygenSaturationHandler(
    override val dispatcher: CoroutineDispatcher,
    override val client: b_2,
) : CustomAggregateHandler, RecordWriteHandler, RecordSource {

    private val recordType = DataType.OXYGEN_SATURATION
    private val handlerName = "OxygenSaturationHandler"

    /**
     * AVG, MIN and MAX are the only metrics supported for oxygen saturation.
     */
    override val permissions: Set<AggregationMetric>
        get() = setOf(AggregationMetric.AVG, AggregationMetric.MIN, AggregationMetric.MAX)

    override val dataType: DataType
        get() = recordType

    override val logTag: String
        get() = handlerName

    override fun computeValue(recordDto: BaseRecordDto): Double {
        // Only OxygenSaturationRecordDto is accepted. Any other DTO throws, naming both classes,
        // so a misrouted record fails instead of adding a wrong value.
        if (recordDto !is OxygenSaturationRecordDto) {
            throw IllegalArgumentException(
                "Expected ${OxygenSaturationRecordDto::class.simpleName} but received: ${recordDto::class.simpleName}"
            )
        }
        // The percentage is returned unchanged, so every result keeps its scale.
        return recordDto.percentage
    }
}
