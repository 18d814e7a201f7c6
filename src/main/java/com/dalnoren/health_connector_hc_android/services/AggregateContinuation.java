package com.dalnoren.health_connector_hc_android.services;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AggregateContinuation extends ContinuationImpl {
    long J$0;
    Object result;
    int label;
    Object L$0;
    Object L$1;
    Object L$2;

    final HealthRecordService this$0;

    public AggregateContinuation(HealthRecordService healthRecordService, ContinuationImpl completion) {
        super(completion);
        this.this$0 = healthRecordService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        // The nulls are ignored on resume because the arguments are restored from the saved L$ and
        // J$0 fields.
        return HealthRecordService.aggregate(this$0, null, null, this);
    }
}
