package com.dalnoren.health_connector_hc_android.handlers;

import com.dalnoren.health_connector_hc_android.AggregateRecordsCoroutine;
import com.dalnoren.health_connector_hc_android.logger.HealthLogger;

import app.health.dto.AggregateRequest;
import app.health.dto.AggregationMetric;
import app.health.dto.BaseRecordDto;
import app.health.dto.DataType;

import extensions.RequestExtensions;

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
        AggregateRecordsCoroutine continuation
    ) {
        // Request times are epoch milliseconds and become Instants before the span is measured.
        Instant startTime = Instant.ofEpochMilli(RequestExtensions.getStartTimeMillis(request));
        Instant endTime = Instant.ofEpochMilli(RequestExtensions.getEndTimeMillis(request));
        // toDays truncates toward zero, so a 36-hour span gives 1 and a reversed range gives a
        // negative count.
        long spanDays = Duration.between(startTime, endTime).toDays();
        AggregationMetric metric = RequestExtensions.getMetric(request);
        DataType dataType = RequestExtensions.getDataType(request);
        // The same map goes to the log line, the scope and the block, so all three report
        // identical fields.
        Map params = MapsKt.mapOf(
            new Pair("data_type", dataType),
            new Pair("metric", metric),
            new Pair("query_span_days", spanDays)
        );
        HealthLogger.debug(getLogTag(), "Preparing custom aggregation", "custom_aggregate", params, 16);
        return runInScope(
            "custom_aggregate",
            params,
            new CustomAggregateBlock(startTime, endTime, this, metric, params, null),
            continuation
        );
    }

    double computeValue(BaseRecordDto record);

    Set getPermissions();
}
