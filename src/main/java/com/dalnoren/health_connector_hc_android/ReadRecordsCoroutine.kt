/*
 * Reads a batch of records for a ReadRecordsRequestDto through the plugin's client and returns the
 * ReadRecordsResponseDto unchanged. The client is resolved on the caller's dispatcher, and only
 * the readRecords call moves to the IO dispatcher.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.ReadRecordsRequestDto
import app.health.dto.ReadRecordsResponseDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReadRecordsCoroutine(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, Any>, private val request: ReadRecordsRequestDto) {

    suspend operator fun invoke(): ReadRecordsResponseDto {
        HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Reading records...", context = logContext)
        val client = plugin.requireClient()

        val result = withContext(Dispatchers.IO) {
            client.readRecords(request)
        }

        // Reached only when readRecords returns normally, so an end entry means the response was
        // obtained.
        HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Read records.", context = logContext)
        return result
    }
}
