/*
 * Writes the given record DTOs through the plugin's client inside executeOperation, which also
 * receives the operation name, log context and callback. Start and end are logged around the
 * write.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.health.dto.BaseRecordDto

class WriteRecordsWithCallback(
    private val operation: String,
    private val logContext: Map<String, Int>?,
    private val callback: (Result<List<String>>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val records: List<BaseRecordDto>,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            HealthLogger.logStart("HealthConnectorHCAndroidPlugin", "Writing records...", operation = operation, logContext = logContext)
            // Throws ConfigurationException when the plugin has no client, after the start log and
            // before any write.
            val client = plugin.requireClient()
            val result =
                withContext(Dispatchers.IO) {
                    client.writeRecords(records)
                }
            HealthLogger.logEnd("HealthConnectorHCAndroidPlugin", "Written records.", operation = operation, logContext = logContext)
            // The block's value is the List<String> that the callback's Result carries.
            result
        }
    }
}
