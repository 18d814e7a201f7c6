/*
 * Computes aggregates for data types that need custom handling. The default aggregate reads the
 * time window, metric and data type from the request and logs them at debug level. It then runs a
 * CustomAggregateBlock on the handler's dispatcher through runInScope. Implementers supply
 * computeValue for each record and the set of metrics they support.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import kotlin.coroutines.Continuation;
import com.dalnoren.health_connector_hc_android.logger.HealthLogger;

import app.health.dto.AggregateRequest;
import app.health.dto.AggregationMetric;
import app.health.dto.BaseRecordDto;
import app.health.dto.DataType;

import util.UtilKt;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// com.dalnoren.health_connector_hc_android.handlers.CustomAggregateHandler

public interface CustomAggregateHandler extends AggregateHandler, CustomMetricsHandler {
    @Override
    default Object aggregate(
        AggregateRequest request,
        Continuation<? super Object> continuation
    ) {
        Instant startTime = Instant.ofEpochMilli(UtilKt.startTimeMillis(request));
        Instant endTime = Instant.ofEpochMilli(UtilKt.endTimeMillis(request));
        // toDays truncates toward zero: a 36-hour window gives 1, and an end before the start
        // gives a negative count.
        long spanDays = Duration.between(startTime, endTime).toDays();
        AggregationMetric metric = UtilKt.metric(request);
        DataType dataType = UtilKt.dataType(request);
        // The same params map is logged, passed to runInScope as the scope's parameters, and given
        // to the block.
        Map params = MapsKt.mapOf(
            new Pair("data_type", dataType),
            new Pair("metric", metric),
            new Pair("query_span_days", spanDays)
        );
        HealthLogger.debug(getLogTag(), "Preparing custom aggregation", "custom_aggregate", params);
        return runInScope(
            "custom_aggregate",
            params,
            new CustomAggregateBlock(startTime, endTime, this, metric, params),
            continuation
        );
    }

    double computeValue(BaseRecordDto record);

    Set<AggregationMetric> getSupportedMetrics();
}
