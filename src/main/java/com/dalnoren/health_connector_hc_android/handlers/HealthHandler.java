/*
 * Defines the base shared by the handlers here: a log tag, client, data type and dispatcher. It
 * also provides runInScope, which the other handlers in this package route their work through.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import app.health.dto.DataType;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

// com.dalnoren.health_connector_hc_android.handlers.HealthHandler

public interface HealthHandler {
    String getLogTag();

    /**
     * Runs the block on this handler's dispatcher.
     */
    default Object runInScope(
        String name,
        Map params,
        Function1 block,
        Continuation continuation
    ) {
        // withContext switches to getDispatcher() and returns the block's result, or the suspended
        // marker if the block suspends. HandlerBlock receives the scope name and params along with
        // the block.
        return BuildersKt.withContext(
            getDispatcher(),
            new HandlerBlock(block, this, name, params),
            continuation
        );
    }

    androidx.health.connect.client.HealthConnectClient getClient();

    DataType getDataType();

    CoroutineDispatcher getDispatcher();
}
