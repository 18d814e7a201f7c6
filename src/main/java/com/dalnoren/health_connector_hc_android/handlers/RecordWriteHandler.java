/*
 * Writes one record through runInScope with a RecordWriteBlock and returns its result directly: a
 * String by the continuation's type, or the suspended marker.
 */
package com.dalnoren.health_connector_hc_android.handlers;

import kotlin.coroutines.Continuation;

import app.health.dto.BaseRecordDto;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler

public interface RecordWriteHandler extends HealthHandler {
    default Object writeRecord(
        BaseRecordDto record,
        Continuation<? super String> continuation
    ) {
        // Uses the enum constant's name, so the params hold a plain string rather than the
        // DataType value.
        String dataTypeName = getDataType().name();
        Map params = MapsKt.mapOf(new Pair("data_type", dataTypeName));
        return runInScope(
            "write_record",
            params,
            new RecordWriteBlock(this, "write_record", params, record),
            continuation
        );
    }
}
