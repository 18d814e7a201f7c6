/*
 * Supplies a default aggregate that runs a MetricAggregationCoroutine for the request, built with
 * this handler, through the shared runInScope path. Implementers must provide getClientMetrics and
 * extractValue.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import androidx.health.connect.client.aggregate.AggregateMetric;

import app.health.dto.AggregateRequest;
import app.health.dto.AggregationMetric;

import java.util.Map;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.collections.MapsKt;

// com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler

public interface AggregateRequestHandler extends AggregateHandler {
    @Override
    default Object aggregate(
        AggregateRequest request,
        Continuation<? super Object> continuation
    ) {
        // A one-entry Kotlin map: the request is the only parameter handed on with the scope name.
        Map params = MapsKt.mapOf(new Pair("request", request));
        return runInScope(
            "aggregate",
            params,
            new MetricAggregationCoroutine(request, this),
            continuation
        );
    }

    /**
     * Maps each request-level metric to its Health Connect AggregateMetric.
     */
    Map<AggregationMetric, AggregateMetric<?>> getClientMetrics();

    double extractValue(Object value);
}
