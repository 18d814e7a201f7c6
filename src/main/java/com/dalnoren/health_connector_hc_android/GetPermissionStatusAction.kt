/*
 * Looks up the grant status of one permission through the plugin's client inside executeOperation.
 * logContext is attached to both the start and the end log entries.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BasePermissionDto
import app.health.dto.PermissionStatus
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reports whether one permission is granted. */
internal class GetPermissionStatusAction(
    private val operation: String,
    private val logContext: Map<String, Any?>,
    private val callback: (Result<PermissionStatus>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val permission: BasePermissionDto,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Getting permission status...", context = logContext)
            val client = plugin.requireClient()
            // The client call runs on Dispatchers.IO rather than the caller's dispatcher, and its
            // value becomes the block's result.
            val status = withContext(Dispatchers.IO) {
                client.getPermissionStatus(permission)
            }
            HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Got permission status.", context = logContext)
            status
        }
    }
}
