/*
 * Revokes every permission through the plugin's client, with start and end log entries that carry
 * no context map. The client is resolved before the revoke call moves to the IO dispatcher.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RevokeAllPermissionsCoroutine(
    private val plugin: HealthConnectorPlugin,
    private val operation: String,
) {
    suspend operator fun invoke() {
        HealthLogger.start(
            logTag = "HealthConnectorHCAndroidPlugin",
            operation = operation,
            phrase = "Revoking all permissions...",
        )

        val client = plugin.requireClient()
        // The value of withContext is discarded, so invoke returns Unit whatever
        // revokeAllPermissions yields.
        withContext(Dispatchers.IO) {
            client.revokeAllPermissions()
        }

        HealthLogger.end(
            logTag = "HealthConnectorHCAndroidPlugin",
            operation = operation,
            phrase = "Revoked all permissions.",
        )
    }
}
