/*
 * Runs a single-record read through HealthConnectorPlugin.executeOperation. The callback, typed
 * Result<BaseRecordDto>, is handed to executeOperation rather than called here. A new
 * ReadRecordCoroutine is built for each invocation.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BaseRecordDto
import app.health.dto.ReadRecordRequestDto

internal class ReadRecordLauncher(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, Any>, private val request: ReadRecordRequestDto, private val callback: (Result<BaseRecordDto>) -> Unit) {

    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation = operation, context = logContext, callback = callback) {
            ReadRecordCoroutine(plugin, operation, logContext, request)()
        }
    }
}
