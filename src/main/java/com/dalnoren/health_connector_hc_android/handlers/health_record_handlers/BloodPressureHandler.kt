/*
 * Supplies the blood pressure data type, a fixed log tag, the coroutine dispatcher and the Health
 * Connect client through getter overrides, so the implemented handler interfaces can read them
 * when they do their work. Aggregation is the only operation written out here, and it hands the
 * request to aggregateBlock inside executeOperation.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import app.health.dto.AggregateRequest
import app.health.dto.DataType
import androidx.health.connect.client.HealthConnectClient
import com.dalnoren.health_connector_hc_android.handlers.AggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import com.dalnoren.health_connector_hc_android.handlers.executeOperation
import kotlinx.coroutines.CoroutineDispatcher

internal class BloodPressureHandler(
    private val dispatcher: CoroutineDispatcher,
    private val client: HealthConnectClient,
) : CustomMetricsHandler, RecordWriteHandler, RecordUpdateHandler, RecordSource, AggregateHandler {
    override fun getDataType(): DataType = DataType.BLOOD_PRESSURE
    override fun getLogTag(): String = "BloodPressureHandler"
    override fun getDispatcher() = dispatcher
    override fun getClient() = client

    /**
     * Names the call "aggregate" and passes the request in a map to executeOperation, which runs
     * aggregateBlock in its block; whatever executeOperation returns is passed back unchanged.
     */
    override suspend fun aggregate(request: AggregateRequest): Any {
        return executeOperation("aggregate", mapOf("request" to request)) {
            aggregateBlock(request)
        }
    }
}
