/*
 * Updates one record inside HealthConnectorPlugin.executeOperation and logs the start and end with
 * a context that names only the DTO's class. The client is looked up only when the block runs, and
 * the end message is logged only after updateRecord returns.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BaseRecordDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Replaces one stored record (matched by its record id) with [record]. */
internal class UpdateRecordAction(
    private val operation: String,
    private val callback: (Result<Unit>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val record: BaseRecordDto,
) {
    suspend operator fun invoke() {
        val logContext = mapOf("record_type" to record.javaClass.simpleName)
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            HealthLogger.logStart("HealthConnectorHCAndroidPlugin", "Updating record...", operation = operation, logContext = logContext)
            val client = plugin.requireClient()
            // The client call runs on the IO dispatcher, and the block resumes in its own context
            // afterwards.
            withContext(Dispatchers.IO) {
                client.updateRecord(record)
            }
            HealthLogger.logEnd("HealthConnectorHCAndroidPlugin", "Updated record.", operation = operation, logContext = logContext)
        }
    }
}
