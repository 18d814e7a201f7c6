/*
 * Deletes health records through the plugin's client, wrapped in OperationRunner. A
 * HealthException or any other exception is logged and reported through the callback as a failure
 * instead of propagating, while cancellation is rethrown.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.DeleteRecordsByFilterDto
import app.health.dto.DeleteRecordsByRequestDto
import app.health.dto.DeleteRecordsRequestDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteRecordsRunner(
  private val operation: String,
  private val logContext: Map<String, String>,
  private val callback: (Result<Any?>) -> Unit,
  private val plugin: HealthConnectorPlugin,
  private val request: DeleteRecordsRequestDto,
) {
  private val operationRunner = OperationRunner()

  suspend fun execute() = operationRunner.executeOperation(operation, logContext, callback) {
    HealthLogger.debug("HealthConnectorHCAndroidPlugin", "Deleting records...", operation, logContext)
    val client = HealthConnectorPlugin.requireClient(plugin)

    withContext(Dispatchers.IO) {
      // Smart casts pick the deleteRecords overload for each request subtype, and both run on the
      // IO dispatcher.
      when (request) {
        is DeleteRecordsByRequestDto -> client.deleteRecords(request)

        is DeleteRecordsByFilterDto -> client.deleteRecords(request)
      }
    }

    HealthLogger.info("HealthConnectorHCAndroidPlugin", "Deleted records.", operation, logContext)
  }
}
