/*
 * Sends every record operation to the handler for its data type. It checks which capability
 * interfaces that handler implements before calling it. Writes and updates find the data type from
 * the record DTO, while reads, deletes and aggregates take it from the request. Bulk writes and
 * updates resolve every handler before touching Health Connect. Deletes run through the handler's
 * executeOperation with an operation name and a context map, but call the client directly.
 */
package com.dalnoren.health_connector_hc_android.services

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.work.impl.ConversionUtils
import app.health.dto.AggregateRequest
import app.health.dto.BaseRecordDto
import app.health.dto.DataType
import app.health.dto.DeleteRecordsByFilterDto
import app.health.dto.DeleteRecordsByRequestDto
import app.health.dto.ReadRecordRequestDto
import app.health.dto.ReadRecordsRequestDto
import app.health.dto.ReadRecordsResponseDto
import com.dalnoren.health_connector_hc_android.handlers.AggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.HealthHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import com.dalnoren.health_connector_hc_android.handlers.executeOperation
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.ActivityIntensityHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.BloodPressureHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.CycleEventHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.InstantMetricHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.MeasurementHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.MultiMetricHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.OxygenSaturationHandler
import com.dalnoren.health_connector_hc_android.handlers.health_record_handlers.SeriesRecordHandler
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.InvalidArgumentException
import health.errors.UnsupportedOperationException
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import util.dataType

/**
 * Records of every data type: picks the data type's handler, checks that it can do what is asked
 * and lets it talk to Health Connect.
 */
class HealthRecordService(
    val client: HealthConnectClient,
    val dispatcher: CoroutineDispatcher,
) {
    /** One handler per data type; the shared handler classes serve one type per variant. */
    private val handlers: Map<DataType, HealthHandler> = buildList {
        (0..5).mapTo(this) { CycleEventHandler(dispatcher, client, it) }
        (0..9).mapTo(this) { InstantMetricHandler(dispatcher, client, it) }
        (0..11).mapTo(this) { MultiMetricHandler(dispatcher, client, it) }
        (0..6).mapTo(this) { SeriesRecordHandler(dispatcher, client, it) }
        (0..2).mapTo(this) { MeasurementHandler(dispatcher, client, it) }
        // The variant ranges give one handler per data type; for example MeasurementHandler
        // variants 0, 1 and 2 serve blood glucose, respiratory rate and VO2 max. If two handlers
        // ever report the same data type, associateBy keeps the later one, so the order here
        // matters.
        add(ActivityIntensityHandler(dispatcher, client))
        add(BloodPressureHandler(dispatcher, client))
        add(OxygenSaturationHandler(dispatcher, client))
    }.associateBy { it.dataType }

    /**
     * Every other lookup below goes through this one, so a data type with no handler always fails
     * with UnsupportedOperationException.
     */
    fun handlerFor(dataType: DataType): HealthHandler =
        handlers[dataType] ?: throw UnsupportedOperationException("No handler for data type $dataType")

    /** Inserts one record; returns the id Health Connect gave it. */
    suspend fun writeRecord(record: BaseRecordDto): String = writeHandlerFor(record).writeRecord(record)

    /** Inserts the records one by one, after checking that every one of them can be written. */
    suspend fun writeRecords(records: List<BaseRecordDto>): List<String> {
        // Looking up every handler first means an unsupported record fails before anything is
        // inserted. A failure during the inserts still leaves the earlier records stored, and the
        // ids come back in input order.
        val writers = records.map { writeHandlerFor(it) }
        return records.indices.map { writers[it].writeRecord(records[it]) }
    }

    /** Replaces one stored record (the DTO carries its id). */
    suspend fun updateRecord(record: BaseRecordDto) {
        // Fails before calling Health Connect if the record's data type has no handler that can
        // update.
        updateHandlerFor(record).updateRecord(record)
    }

    /** Replaces the records one by one, after checking that every one of them can be updated. */
    suspend fun updateRecords(records: List<BaseRecordDto>) {
        val updaters = records.map { updateHandlerFor(it) }
        // Same rules as writeRecords: every handler is checked up front, then the updates run in
        // order with no rollback.
        records.indices.forEach { updaters[it].updateRecord(records[it]) }
    }

    /**
     * The handler must implement RecordSource; the id is passed as given.
     */
    suspend fun readRecord(request: ReadRecordRequestDto): BaseRecordDto =
        sourceFor(request.dataType).readRecord(request.recordId)

    /**
     * Paging and filtering are left to the handler.
     */
    suspend fun readRecords(request: ReadRecordsRequestDto): ReadRecordsResponseDto =
        sourceFor(request.dataType).readRecords(request)

    /** Deletes the records of the data type with the given ids; unknown ids are ignored. */
    suspend fun deleteRecords(request: DeleteRecordsByRequestDto) {
        // The handler lookup confirms that the data type is supported before anything is deleted.
        val handler = handlerFor(request.dataType)
        handler.executeOperation(
            "delete_records",
            mapOf("data_type" to request.dataType.name, "record_count" to request.recordIds.size),
        ) {
            // Only record ids are matched; the client-id list is always empty.
            client.deleteRecords(request.dataType.recordClass(), request.recordIds, emptyList())
        }
    }

    /** Deletes every record of the data type in [startTime, endTime). */
    suspend fun deleteRecords(request: DeleteRecordsByFilterDto) {
        val handler = handlerFor(request.dataType)
        // The operation name is shared with the delete by ids; the context carries the
        // epoch-millisecond bounds.
        handler.executeOperation(
            "delete_records",
            mapOf("data_type" to request.dataType.name, "start_time" to request.startTime, "end_time" to request.endTime),
        ) {
            // Checked inside the block, so a bad range raises its IllegalArgumentException inside
            // executeOperation; for example start 1000 and end 1000 fails.
            require(request.startTime < request.endTime) { "Invalid time range: startTime must be before endTime" }
            client.deleteRecords(
                request.dataType.recordClass(),
                TimeRangeFilter.between(Instant.ofEpochMilli(request.startTime), Instant.ofEpochMilli(request.endTime)),
            )
        }
    }

    /** The requested aggregate of the request's data type as a plain number. */
    suspend fun aggregate(request: AggregateRequest): Double {
        // The data type is taken from the aggregate request itself.
        val dataType = request.dataType()
        val handler = handlerFor(dataType)
        if (handler !is AggregateHandler) {
            throw UnsupportedOperationException("Aggregation is not supported for data type $dataType")
        }
        // The timing covers only the handler's aggregate call.
        val startedAt = System.currentTimeMillis()
        // Every handler's result is treated as a Number; a Long or Int result is widened to
        // Double.
        val value = (handler.aggregate(request) as Number).toDouble()
        HealthLogger.debug(
            TAG,
            "Aggregated $dataType",
            "aggregate",
            mapOf("data_type" to dataType.name, "duration_ms" to System.currentTimeMillis() - startedAt),
        )
        return value
    }

    private fun dataTypeOf(record: BaseRecordDto): DataType =
        try {
            // The record's class decides its data type.
            ConversionUtils.dataTypeOf(record)
        } catch (e: NoWhenBranchMatchedException) {
            // A record class with no matching branch becomes InvalidArgumentException, keeping the
            // original error as its cause.
            throw InvalidArgumentException("Unsupported record: ${record.javaClass.simpleName}", e)
        }

    private fun writeHandlerFor(record: BaseRecordDto): RecordWriteHandler {
        val dataType = dataTypeOf(record)
        // A handler that exists but does not implement RecordWriteHandler gives
        // UnsupportedOperationException rather than InvalidArgumentException.
        return handlerFor(dataType) as? RecordWriteHandler
            ?: throw UnsupportedOperationException("Writing is not supported for data type $dataType")
    }

    private fun updateHandlerFor(record: BaseRecordDto): RecordUpdateHandler {
        val dataType = dataTypeOf(record)
        // Same as for writes, but checks for RecordUpdateHandler.
        return handlerFor(dataType) as? RecordUpdateHandler
            ?: throw UnsupportedOperationException("Updating is not supported for data type $dataType")
    }

    /**
     * Shared by both read paths.
     */
    private fun sourceFor(dataType: DataType): RecordSource =
        handlerFor(dataType) as? RecordSource
            ?: throw UnsupportedOperationException("Reading is not supported for data type $dataType")

    private companion object {
        // Log tag for the aggregate timing entry.
        const val TAG = "HealthRecordService"
    }
}
