/*
 * Synchronizes Health Connect data for the given types by running synchronizeBlock on
 * healthRecordService's dispatcher and returning its result unchanged. The request shape is logged
 * before the call, and the request shape plus result counts are logged after it. HealthException
 * and cancellation propagate untouched, while other exceptions are logged and wrapped in
 * UnknownException.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.DataType
import app.health.dto.HealthDataSyncResultDto
import app.health.dto.SyncTokenDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import com.dalnoren.health_connector_hc_android.services.synchronizeBlock
import health.errors.HealthException
import health.errors.UnknownException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
     * Synchronizes Health Connect data for the given data types.
     * 
     * @param dataTypes Health data types to synchronize.
     * @param syncToken Optional sync token from a previous synchronization.
     * @return The synchronization result with upserted records, deleted record ids and whether more data is available.
     */
    suspend fun HealthConnectorClient.synchronizeData(
        dataTypes: List<DataType>,
        syncToken: SyncTokenDto?,
    ): HealthDataSyncResultDto {
        val operation = "synchronize"
        // This map is built once and reused by both log calls, so the success entry repeats the
        // request fields.
        val requestInfo = mapOf(
            "data_type_count" to dataTypes.size,
            "has_sync_token" to (syncToken != null),
        )
        HealthLogger.logDebug(
            caller = "HealthConnectorClient",
            message = "Synchronizing Health Connect data",
            operation = operation,
            data = requestInfo,
        )

        return try {
            // withContext suspends the caller until synchronizeBlock finishes on the service's
            // dispatcher, then hands back its HealthDataSyncResultDto.
            val result = withContext(healthRecordService.dispatcher) {
                synchronizeBlock(
                    dataTypes = dataTypes,
                    syncToken = syncToken,
                    healthRecordService = healthRecordService,
                )
            }
            // The map plus operator merges the keys. For example, two types without a token,
            // returning 10 upserts and no deletions, logs data_type_count 2, has_sync_token false,
            // upserted_count 10, deleted_count 0 and has_more from the result.
            HealthLogger.logInfo(
                caller = "HealthConnectorClient",
                message = "Health Connect data synchronized successfully",
                operation = operation,
                data = requestInfo + mapOf(
                    "upserted_count" to result.upsertedRecords.size,
                    "deleted_count" to result.deletedRecordIds.size,
                    "has_more" to result.hasMore,
                ),
            )
            // As the last expression of try, result becomes the return value. If the success log
            // above throws a non-Health exception, the generic catch wraps it instead.
            result
        } catch (e: HealthException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HealthLogger.logError(
                caller = "HealthConnectorClient",
                message = "Unsupported operation exception while $operation",
                operation = operation,
                exception = e,
            )
            throw UnknownException("Failed to $operation: ${e.message ?: "Unknown error"}", e, null)
        }
    }
