/*
 * Both readers are interface defaults, so any handler implementing RecordSource gets them through
 * its dataType and client. Each one runs through executeOperation, so it executes on the handler's
 * dispatcher. Any failure other than a HealthException or a cancellation is turned into a typed
 * error by toHealthException.
 */
package com.dalnoren.health_connector_hc_android.handlers

import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.work.impl.ConversionUtils
import app.health.dto.BaseRecordDto
import app.health.dto.ReadRecordsRequestDto
import app.health.dto.ReadRecordsResponseDto
import com.dalnoren.health_connector_hc_android.services.recordClass
import java.time.Instant

/** Reads stored records of the handler's data type and converts them to their DTOs. */
interface RecordSource : HealthHandler {
    /** One record by its Health Connect id. */
    suspend fun readRecord(recordId: String): BaseRecordDto =
        executeOperation("read_record", mapOf("data_type" to dataType.name, "record_id" to recordId)) {
            // Only the record from the client's response is converted, and the rest of the
            // response is dropped.
            ConversionUtils.recordToDto(client.readRecord(dataType.recordClass(), recordId).record)
        }

    /** One page of the records in [startTime, endTime); the response's token fetches the next page. */
    suspend fun readRecords(request: ReadRecordsRequestDto): ReadRecordsResponseDto =
        executeOperation(
            "read_records",
            mapOf(
                "data_type" to dataType.name,
                "page_size" to request.pageSize,
                "has_page_token" to (request.pageToken != null),
            ),
        ) {
            // Times are epoch milliseconds, and equal times are rejected as well. A failed require
            // throws IllegalArgumentException, which toHealthException maps to
            // InvalidArgumentException.
            require(request.startTime < request.endTime) { "Invalid time range: startTime must be before endTime" }
            require(request.pageSize > 0) { "Invalid page size: ${request.pageSize}" }
            val response = client.readRecords(
                ReadRecordsRequest(
                    recordType = dataType.recordClass(),
                    timeRangeFilter = TimeRangeFilter.between(
                        Instant.ofEpochMilli(request.startTime),
                        Instant.ofEpochMilli(request.endTime),
                    ),
                    pageSize = request.pageSize.toInt(),
                    pageToken = request.pageToken,
                )
            )
            // A null page token in the response marks the last page.
            ReadRecordsResponseDto(response.records.map { ConversionUtils.recordToDto(it) }, response.pageToken)
        }
}
