/*
 * The block is a suspend () -> Double, so a caller runs it by invoking it like a function.
 * forEachRecord is the paging loop it shares with other aggregations. The metric and the time
 * range are checked with require, which throws IllegalArgumentException before any record is read.
 */
package com.dalnoren.health_connector_hc_android.handlers

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.work.impl.ConversionUtils
import app.health.dto.AggregationMetric
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import com.dalnoren.health_connector_hc_android.services.recordClass
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Aggregates a data type Health Connect has no metric for: reads every record in [start, end) page
 * by page, takes [CustomAggregateHandler.computeValue] of each and folds them into avg/sum/min/max.
 * A window without records gives 0.0.
 */
class CustomAggregateBlock(
    private val start: Instant,
    private val end: Instant,
    private val handler: CustomAggregateHandler,
    private val metric: AggregationMetric,
    private val params: Map<String, Any?>,
) : suspend () -> Double {
    override suspend fun invoke(): Double {
        require(metric in handler.supportedMetrics) {
            "Unsupported metric: $metric. Supported: ${handler.supportedMetrics}"
        }
        require(start.isBefore(end)) { "Invalid time range: startTime must be before endTime" }
        var count = 0
        var sum = 0.0
        // The infinities are seeds that the first value always replaces, so values 3 and 7 give
        // min 3, max 7, sum 10 and avg 5.
        var min = Double.POSITIVE_INFINITY
        var max = Double.NEGATIVE_INFINITY
        handler.client.forEachRecord(handler.dataType.recordClass(), start, end) { record ->
            val value = handler.computeValue(ConversionUtils.recordToDto(record))
            count++
            sum += value
            min = minOf(min, value)
            max = maxOf(max, value)
        }
        // Without this branch an empty window would give NaN for avg and infinities for min and
        // max.
        val result = if (count == 0) {
            AggregationResult(0.0, 0.0, 0.0, 0.0)
        } else {
            AggregationResult(sum / count, sum, min, max)
        }
        HealthLogger.debug(handler.logTag, "Aggregated $count records: $result", "custom_aggregate", params)
        // The when covers all four metrics, so it needs no else branch.
        return when (metric) {
            AggregationMetric.AVG -> result.avg
            AggregationMetric.SUM -> result.sum
            AggregationMetric.MIN -> result.min
            AggregationMetric.MAX -> result.max
        }
    }
}

/** Hands every stored record of [recordType] in [start, end) to [action], reading page by page. */
internal suspend fun <T : Record> HealthConnectClient.forEachRecord(
    recordType: KClass<T>,
    start: Instant,
    end: Instant,
    action: (T) -> Unit,
) {
    var pageToken: String? = null
    // The do-while sends the first request with a null token and stops once a response carries no
    // next-page token.
    do {
        val response = readRecords(
            ReadRecordsRequest(recordType = recordType, timeRangeFilter = TimeRangeFilter.between(start, end), pageToken = pageToken)
        )
        // Every record of a page is handed to action before the next page is requested.
        response.records.forEach(action)
        pageToken = response.pageToken
    } while (pageToken != null)
}
