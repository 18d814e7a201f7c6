/*
 * Handles initialization. It first sets the logger switch from the config, then builds a
 * HealthConnectorClient for the app context on Dispatchers.IO and stores it on the plugin, all
 * inside executeOperation.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.HealthConnectorConfigDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.ConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Applies the Dart side's configuration and creates the Health Connect client. */
internal class InitializeAction(
    private val operation: String,
    private val logContext: Map<String, Any?>,
    private val callback: (Result<Unit>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val config: HealthConnectorConfigDto,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            // Set before the first log call, so this call's own entries already follow the config.
            HealthLogger.isEnabled = config.isLoggerEnabled
            HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Initializing...", context = logContext)
            // Without an attached engine this throws a ConfigurationException, and plugin.client
            // is left as it was.
            val context = plugin.appContext
                ?: throw ConfigurationException("Plugin is not attached to a Flutter engine.")
            // The client is built on IO because its constructor creates the Health Connect client
            // and both services. The new client replaces any earlier one.
            plugin.client = withContext(Dispatchers.IO) { HealthConnectorClient(context) }
            HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Initialized.", context = logContext)
        }
    }
}
