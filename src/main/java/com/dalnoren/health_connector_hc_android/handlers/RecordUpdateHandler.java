/*
 * Updates one record by running a RecordUpdateBlock through runInScope, with the handler's data
 * type name as the only logged parameter.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import kotlin.coroutines.Continuation;

import app.health.dto.BaseRecordDto;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

// com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler

public interface RecordUpdateHandler extends HealthHandler {
    default Object updateRecord(
        BaseRecordDto record,
        Continuation<? super Unit> continuation
    ) {
        String dataTypeName = getDataType().name();
        Map params = MapsKt.mapOf(new Pair("data_type", dataTypeName));
        Object outcome = runInScope(
            "update_record",
            params,
            new RecordUpdateBlock(this, "update_record", params, record),
            continuation
        );
        // Under the Kotlin suspend convention, the suspended marker must be passed up unchanged so
        // the caller suspends. Otherwise the block's result is dropped and Unit is returned, as
        // the Continuation type requires.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
