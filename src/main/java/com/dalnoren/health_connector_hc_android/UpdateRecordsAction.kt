/*
 * Updates a list of records inside HealthConnectorPlugin.executeOperation. The caller's log
 * context, which may be null, is passed unchanged to it and to both log calls.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BaseRecordDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Replaces several stored records (each matched by its record id). */
internal class UpdateRecordsAction(
    private val operation: String,
    private val logContext: Map<String, Int>?,
    private val callback: (Result<Unit>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val records: List<BaseRecordDto>,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            HealthLogger.logStart("HealthConnectorHCAndroidPlugin", "Updating records...", operation = operation, logContext = logContext)
            val client = plugin.requireClient()
            withContext(Dispatchers.IO) {
                // All records go to the client in one updateRecords call on the IO dispatcher, and
                // the end message is logged only when that call returns.
                client.updateRecords(records)
            }
            HealthLogger.logEnd("HealthConnectorHCAndroidPlugin", "Updated records.", operation = operation, logContext = logContext)
        }
    }
}
