/*
 * Runs the multi-record read through HealthConnectorPlugin.executeOperation, passing it the
 * request's log context and a callback typed Result<ReadRecordsResponseDto>. The block builds a
 * new ReadRecordsCoroutine and awaits it on each invocation.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.ReadRecordsRequestDto
import app.health.dto.ReadRecordsResponseDto

internal class ReadRecordsLauncher(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, Any>, private val request: ReadRecordsRequestDto, private val callback: (Result<ReadRecordsResponseDto>) -> Unit) {

    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation = operation, context = logContext, callback = callback) {
            ReadRecordsCoroutine(plugin, operation, logContext, request)()
        }
    }
}
