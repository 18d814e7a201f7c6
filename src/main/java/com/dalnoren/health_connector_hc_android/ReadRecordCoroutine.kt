/*
 * Reads one record, described by a ReadRecordRequestDto, through the plugin's client and returns
 * it as a BaseRecordDto. The same log context is used for the start and end entries, and the
 * blocking read runs on the IO dispatcher.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.BaseRecordDto
import app.health.dto.ReadRecordRequestDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReadRecordCoroutine(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, Any>, private val request: ReadRecordRequestDto) {

    suspend operator fun invoke(): BaseRecordDto {
        HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Reading record...", context = logContext)
        // If requireClient or readRecord throws, the exception propagates, and the start entry has
        // no matching end.
        val client = plugin.requireClient()

        val result = withContext(Dispatchers.IO) {
            client.readRecord(request)
        }

        HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Read record.", context = logContext)
        return result
    }
}
