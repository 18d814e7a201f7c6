/*
 * Both readers hand their DTO request to healthRecordService through call. Each passes an
 * operation name, a log map of a few request fields and the service's own dispatcher, so single
 * reads and paged reads share one path.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.BaseRecordDto
import app.health.dto.ReadRecordRequestDto
import app.health.dto.ReadRecordsRequestDto
import app.health.dto.ReadRecordsResponseDto

/** Reads one record by its id from Health Connect. */
internal suspend fun HealthConnectorClient.readRecord(request: ReadRecordRequestDto): BaseRecordDto =
    call(
        "read_record",
        mapOf("data_type" to request.dataType, "record_id" to request.recordId),
        healthRecordService.dispatcher,
    ) {
        healthRecordService.readRecord(request)
    }

/** Reads one page of records from Health Connect. */
internal suspend fun HealthConnectorClient.readRecords(request: ReadRecordsRequestDto): ReadRecordsResponseDto =
    call(
        "read_records",
        mapOf("data_type" to request.dataType, "page_size" to request.pageSize),
        healthRecordService.dispatcher,
    ) {
        healthRecordService.readRecords(request)
    }
