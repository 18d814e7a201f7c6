/*
 * Writes one record inside HealthConnectorPlugin.executeOperation with a log context naming only
 * the DTO's class. The block's value is the id from client.writeRecord, which matches the
 * callback's Result<String>.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BaseRecordDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Writes one record and returns the id Health Connect gave it. */
internal class WriteRecordAction(
    private val operation: String,
    private val callback: (Result<String>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val record: BaseRecordDto,
) {
    suspend operator fun invoke() {
        val logContext = mapOf("record_type" to record.javaClass.simpleName)
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            HealthLogger.logStart("HealthConnectorHCAndroidPlugin", "Writing record...", operation = operation, logContext = logContext)
            val client = plugin.requireClient()
            // The write runs on the IO dispatcher, and its id is held so the end message can be
            // logged before the id is returned.
            val recordId = withContext(Dispatchers.IO) {
                client.writeRecord(record)
            }
            HealthLogger.logEnd("HealthConnectorHCAndroidPlugin", "Written record.", operation = operation, logContext = logContext)
            recordId
        }
    }
}
