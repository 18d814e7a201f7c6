package com.dalnoren.health_connector_hc_android.services;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogDataPermissionsContinuation extends ContinuationImpl {
    Object result;
    int label;

    final HealthDataService this$0;

    public LogDataPermissionsContinuation(HealthDataService healthDataService, ContinuationImpl completion) {
        super(completion);
        this.this$0 = healthDataService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        // Only the service and this continuation are passed, since there are no further arguments
        // to restore and no L$ fields are kept.
        return HealthDataService.logDataPermissions(this$0, this);
    }
}
