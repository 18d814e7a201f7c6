package com.dalnoren.health_connector_hc_android.services;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AggregateMonthInChunksContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object L$0;
    Object L$1;
    Object L$2;

    final HealthRecordService this$0;

    public AggregateMonthInChunksContinuation(HealthRecordService healthRecordService, ContinuationImpl completion) {
        super(completion);
        this.this$0 = healthRecordService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        // The null argument is ignored on resume because the request is restored from this
        // continuation's saved fields.
        return HealthRecordService.aggregateMonthInChunksIfNeeded(this$0, null, this);
    }
}
