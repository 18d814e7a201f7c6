/*
 * Runs a data synchronization for the given data types through the plugin's client and returns its
 * HealthDataSyncResultDto. The start and end log entries share one context, and the client is
 * resolved before the call moves to the IO dispatcher.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.DataType
import app.health.dto.HealthDataSyncResultDto
import app.health.dto.SyncTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * dataTypes and syncToken are passed unchanged to synchronizeData; this class only adds
 * logging and the IO switch.
 */
internal class SyncDataCoroutine(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, String>, private val dataTypes: List<DataType>, private val syncToken: SyncTokenDto?) {

    suspend operator fun invoke(): HealthDataSyncResultDto {
        HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Synchronizing data...", context = logContext)
        val client = plugin.requireClient()

        // Any exception from synchronizeData propagates out of withContext and skips the end log.
        val result = withContext(Dispatchers.IO) {
            client.synchronizeData(dataTypes, syncToken)
        }

        // Reached only when synchronizeData returns normally, so an end entry marks a completed
        // sync.
        HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Synchronized data.", context = logContext)
        return result
    }
}
