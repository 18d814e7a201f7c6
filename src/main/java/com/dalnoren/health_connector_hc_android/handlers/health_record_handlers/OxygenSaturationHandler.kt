/*
 * Serves oxygen saturation records and declares average, minimum and maximum as the metrics it can
 * report. The implemented handler interfaces read the dispatcher, client, data type and log tag
 * from its getters. computeValue turns each record DTO into the number those metrics are computed
 * over, which is its stored percentage.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import app.health.dto.AggregationMetric
import app.health.dto.BaseRecordDto
import app.health.dto.DataType
import app.health.dto.OxygenSaturationRecordDto

import androidx.health.connect.client.HealthConnectClient

import com.dalnoren.health_connector_hc_android.handlers.CustomAggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler

import kotlinx.coroutines.CoroutineDispatcher

class OxygenSaturationHandler(
    private val dispatcher: CoroutineDispatcher,
    private val client: HealthConnectClient,
) : CustomAggregateHandler, RecordWriteHandler, RecordSource {

    private val recordType = DataType.OXYGEN_SATURATION
    private val handlerName = "OxygenSaturationHandler"

    override fun getSupportedMetrics(): Set<AggregationMetric> =
        setOf(AggregationMetric.AVG, AggregationMetric.MIN, AggregationMetric.MAX)

    override fun getDataType(): DataType =
        recordType

    override fun getLogTag(): String =
        handlerName

    override fun getDispatcher() = dispatcher

    override fun getClient() = client

    /**
     * Rejects any other DTO subtype with an IllegalArgumentException naming both the expected and
     * the received class, so a mismatched record never counts as a percentage.
     */
    override fun computeValue(recordDto: BaseRecordDto): Double {
        if (recordDto !is OxygenSaturationRecordDto) {
            throw IllegalArgumentException(
                "Expected ${OxygenSaturationRecordDto::class.simpleName} but received: ${recordDto::class.simpleName}"
            )
        }
        return recordDto.percentage
    }
}
