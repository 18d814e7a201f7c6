/*
 * Declares aggregation in Kotlin suspend form, returning either the result or the
 * coroutine-suspended marker.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import kotlin.coroutines.Continuation;

import app.health.dto.AggregateRequest;

public interface AggregateHandler extends HealthHandler {
    Object aggregate(
        AggregateRequest request,
        Continuation<? super Object> continuation
    );
}
