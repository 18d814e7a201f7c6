/*
 * Runs a permission request through HealthConnectorPlugin.executeOperation, passing it the
 * operation name, an integer-valued log context and a callback typed Result<List<Any?>>. A fresh
 * RequestPermissionsCoroutine is built and awaited inside the block each time.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.PermissionRequestsDto

internal class RequestPermissionsLauncher(
    private val plugin: HealthConnectorPlugin,
    private val operation: String,
    private val logContext: Map<String, Int>,
    private val request: PermissionRequestsDto,
    private val callback: (Result<List<Any?>>) -> Unit,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(
            operation = operation,
            context = logContext,
            callback = callback,
        ) {
            RequestPermissionsCoroutine(
                plugin,
                operation,
                logContext,
                request,
            )()
        }
    }
}
