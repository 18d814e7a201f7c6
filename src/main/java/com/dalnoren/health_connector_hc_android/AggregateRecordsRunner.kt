package com.dalnoren.health_connector_hc_android

import app.health.dto.AggregateRequest
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AggregateRecordsRunner(
  private val operation: String,
  private val logContext: Map<String, Enum<*>>,
  private val callback: (Result<Any?>) -> Unit,
  private val plugin: HealthConnectorPlugin,
  private val request: AggregateRequest,
) {
  private val operationRunner = OperationRunner()

  suspend fun execute() = operationRunner.executeOperation(operation, logContext, callback) {
    HealthLogger.debug("HealthConnectorHCAndroidPlugin", "Aggregating records...", operation, logContext)
    val client = HealthConnectorPlugin.requireClient(plugin)

    // Only the client call moves to the IO dispatcher; the logging around it stays on the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
      client.aggregate(request)
    }

    HealthLogger.info("HealthConnectorHCAndroidPlugin", "Aggregated records.", operation, logContext)
    return@executeOperation result.toDouble()
  }
}
