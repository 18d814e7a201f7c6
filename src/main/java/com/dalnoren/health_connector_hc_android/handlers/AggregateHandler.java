package com.dalnoren.health_connector_hc_android.handlers;

import com.dalnoren.health_connector_hc_android.AggregateRecordsCoroutine;

import app.health.dto.AggregateRequest;

public interface AggregateHandler extends HealthHandler {
    /**
     * Returns the aggregate, or the suspension marker if the call suspends.
     */
    Object aggregate(
        AggregateRequest request,
        AggregateRecordsCoroutine continuation
    );
}
