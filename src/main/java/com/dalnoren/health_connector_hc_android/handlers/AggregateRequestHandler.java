package com.dalnoren.health_connector_hc_android.handlers;

import com.dalnoren.health_connector_hc_android.AggregateRecordsCoroutine;

import app.health.dto.AggregateRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// com.dalnoren.health_connector_hc_android.handlers.AggregateRequestHandler

public interface AggregateRequestHandler extends AggregateHandler {
    @Override
    default Object aggregate(
        AggregateRequest request,
        AggregateRecordsCoroutine continuation
    ) {
        // The whole request is the only logged parameter and its fields are not unpacked as in the
        // custom path.
        Map params = MapsKt.mapOf(new Pair("request", request));
        return runInScope(
            "aggregate",
            params,
            new MetricAggregationCoroutine(request, this, null),
            continuation
        );
    }

    Map getRequestParams();

    double extractMaxCategoryValue(Object value);
}
