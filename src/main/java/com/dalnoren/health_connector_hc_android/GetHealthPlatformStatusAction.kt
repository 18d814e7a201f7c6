/*
 * Answers a platform status query by mapping Health Connect's SDK status for the app context to a
 * HealthPlatformStatus. All the work runs inside executeOperation, whose block value is the
 * result, with callback handed over alongside it.
 */
package com.dalnoren.health_connector_hc_android

import androidx.health.connect.client.HealthConnectClient
import app.health.dto.HealthPlatformStatus
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.ConfigurationException

/** Reports whether Health Connect is available, needs installing or updating, or is unavailable. */
internal class GetHealthPlatformStatusAction(
    private val operation: String,
    private val callback: (Result<HealthPlatformStatus>) -> Unit,
    private val plugin: HealthConnectorPlugin,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, emptyMap(), callback) {
            HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Getting health platform status...")
            // Before the plugin is attached there is no context, so this throws a
            // ConfigurationException inside executeOperation.
            val context = plugin.appContext
                ?: throw ConfigurationException("Plugin is not attached to a Flutter engine.")
            // Only the two named codes are mapped; any other code becomes UNAVAILABLE.
            val status = when (HealthConnectClient.getSdkStatus(context)) {
                HealthConnectClient.SDK_AVAILABLE -> HealthPlatformStatus.AVAILABLE
                HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> HealthPlatformStatus.INSTALLATION_OR_UPDATE_REQUIRED
                else -> HealthPlatformStatus.UNAVAILABLE
            }
            HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Got health platform status.", context = mapOf("status" to status))
            status
        }
    }
}
