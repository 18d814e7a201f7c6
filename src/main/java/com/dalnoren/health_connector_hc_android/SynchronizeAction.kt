package com.dalnoren.health_connector_hc_android

import app.health.dto.DataType
import app.health.dto.HealthDataSyncResultDto
import app.health.dto.SyncTokenDto

/** Returns the changes to the given data types since [syncToken] (or a first token when it is null). */
internal class SynchronizeAction(
    private val operation: String,
    private val logContext: Map<String, String>,
    private val callback: (Result<HealthDataSyncResultDto>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val dataTypes: List<DataType>,
    private val syncToken: SyncTokenDto?,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            SyncDataCoroutine(plugin, operation, logContext, dataTypes, syncToken)()
        }
    }
}
