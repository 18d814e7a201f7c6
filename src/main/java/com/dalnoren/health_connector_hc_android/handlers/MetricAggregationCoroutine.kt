/*
 * Turns one AggregateRequest into a single Health Connect aggregate query and returns its value as
 * a Double. The request is first checked against the handler's data type and metric map. The time
 * range is then built from millisecond bounds. The handler both supplies the client and converts
 * the raw result.
 */
package com.dalnoren.health_connector_hc_android.handlers

import androidx.health.connect.client.request.AggregateRequest as HealthAggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import app.health.dto.AggregateRequest
import util.dataType
import util.endTimeMillis
import util.metric
import util.startTimeMillis
import java.time.Instant

class MetricAggregationCoroutine(
    private val request: AggregateRequest,
    private val handler: AggregateRequestHandler
) : suspend () -> Double {
    override suspend operator fun invoke(): Double {
        // Equal bounds fail as well; for example, a start of 1000 ms and an end of 1000 ms is
        // rejected.
        require(request.startTimeMillis() < request.endTimeMillis()) { "Invalid time range: startTime must be before endTime" }
        require(request.dataType() == handler.dataType) { 
            "Handler does not support data type: ${request.dataType()}. Supported data type: ${handler.dataType}" 
        }
        // Metrics missing from handler.clientMetrics fail here, before any client call.
        val clientMetric = handler.clientMetrics[request.metric()] ?: throw IllegalArgumentException(
            "Unsupported metric: ${request.metric()}. Supported: ${handler.clientMetrics.keys}")
        
        val aggregateRequest = HealthAggregateRequest(
            metrics = setOf(clientMetric),
            timeRangeFilter = TimeRangeFilter.between(
                Instant.ofEpochMilli(request.startTimeMillis()),
                Instant.ofEpochMilli(request.endTimeMillis())
            ),
            dataOriginFilter = emptySet()
        )
        // The aggregate result is keyed by metric, and a missing entry throws
        // IllegalStateException instead of defaulting to zero.
        val result = handler.client.aggregate(aggregateRequest)[clientMetric]
            ?: throw IllegalStateException("Aggregation result for $clientMetric is null")
        return handler.extractValue(result)
    }
}
