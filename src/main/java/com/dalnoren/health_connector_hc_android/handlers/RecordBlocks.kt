package com.dalnoren.health_connector_hc_android.handlers

import androidx.work.impl.ConversionUtils
import app.health.dto.BaseRecordDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger

/** Inserts one record of the handler's data type; the result is the id Health Connect gave it. */
class RecordWriteBlock(
    private val handler: HealthHandler,
    private val operation: String,
    private val params: Map<String, Any?>,
    private val record: BaseRecordDto,
) : suspend () -> String {
    override suspend fun invoke(): String {
        HealthLogger.debug(handler.logTag, "Inserting record", operation, params)
        val response = handler.client.insertRecords(listOf(ConversionUtils.dtoToRecord(record)))
        return response.recordIdsList.firstOrNull()
            ?: throw IllegalStateException("Health Connect returned no id for the inserted record")
    }
}

/** Replaces one stored record of the handler's data type (the DTO carries the record's id). */
class RecordUpdateBlock(
    private val handler: HealthHandler,
    private val operation: String,
    private val params: Map<String, Any?>,
    private val record: BaseRecordDto,
) : suspend () -> Unit {
    override suspend fun invoke() {
        HealthLogger.debug(handler.logTag, "Updating record", operation, params)
        handler.client.updateRecords(listOf(ConversionUtils.dtoToRecord(record)))
    }
}
