/*
 * Runs one step of Health Connect's change-token protocol for a fixed set of data types. A call
 * without a token asks Health Connect for a token covering the data types' record classes and
 * returns it with no changes. A call with a token first checks that the token was made for the
 * same data types, then reads the changes and splits them into converted records and deleted ids.
 * It returns a fresh token each time, which the caller must pass to the next step. Failures other
 * than HealthException and cancellation are converted with the "synchronize" operation name and
 * the same context map.
 */
package com.dalnoren.health_connector_hc_android.services

import androidx.health.connect.client.changes.DeletionChange
import androidx.health.connect.client.changes.UpsertionChange
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.work.impl.ConversionUtils
import app.health.dto.DataType
import app.health.dto.HealthDataSyncResultDto
import app.health.dto.SyncTokenDto
import com.dalnoren.health_connector_hc_android.handlers.toHealthException
import health.errors.HealthException
import health.errors.InvalidArgumentException
import kotlinx.coroutines.CancellationException

/**
 * One step of change synchronization. Without [syncToken] it only starts tracking [dataTypes] and
 * returns the first token; with one it returns the records inserted or updated and the ids deleted
 * since that token, and the token for the next step ([HealthDataSyncResultDto.hasMore] says whether
 * more changes wait).
 */
suspend fun synchronizeBlock(
    dataTypes: List<DataType>,
    syncToken: SyncTokenDto?,
    healthRecordService: HealthRecordService,
): HealthDataSyncResultDto {
    // This context goes into every error this function throws, including converted ones.
    val context = mapOf("data_types" to dataTypes.map { it.name }, "has_sync_token" to (syncToken != null))
    try {
        // An empty list is rejected before Health Connect is called.
        if (dataTypes.isEmpty()) {
            throw InvalidArgumentException("At least one data type is needed to synchronize", null, context)
        }
        val client = healthRecordService.client
        if (syncToken == null) {
            val token = client.getChangesToken(ChangesTokenRequest(dataTypes.map { it.recordClass() }.toSet()))
            // The first step has no changes and hasMore false; the token records the data types
            // and the time it was made.
            return HealthDataSyncResultDto(emptyList<Any>(), emptyList<String>(), false, SyncTokenDto(token, dataTypes, System.currentTimeMillis()))
        }
        // The check compares sets, so order and repeats do not matter: a token made for {A, B}
        // accepts [B, A] or [A, B, A].
        if (syncToken.dataTypes.toSet() != dataTypes.toSet()) {
            throw InvalidArgumentException(
                "The sync token tracks ${syncToken.dataTypes}, not $dataTypes; synchronize without a token to start over",
                null,
                context,
            )
        }
        // A token Health Connect rejects outright throws here and is converted in the catch below.
        val response = client.getChanges(syncToken.token)
        if (response.changesTokenExpired) {
            // An expired token cannot be resumed, so the caller has to begin again without a
            // token.
            throw InvalidArgumentException("The sync token has expired; synchronize without a token to start over", null, context)
        }
        // Inserted and updated records both arrive as upsertions and are converted to DTOs.
        val upserted = response.changes.filterIsInstance<UpsertionChange>().map { ConversionUtils.recordToDto(it.record) }
        // Deletions give only ids, because the records no longer exist.
        val deleted = response.changes.filterIsInstance<DeletionChange>().map { it.recordId }
        // The next token is tagged with the requested data types, which the set check above has
        // shown equal the token's own.
        return HealthDataSyncResultDto(
            upserted,
            deleted,
            response.hasMore,
            SyncTokenDto(response.nextChangesToken, dataTypes, System.currentTimeMillis()),
        )
    } catch (e: HealthException) {
        // HealthExceptions pass through unchanged so their codes survive.
        throw e
    } catch (e: CancellationException) {
        // Cancellation is rethrown as is, so it is not turned into a HealthException and coroutine
        // cancellation keeps working.
        throw e
    } catch (e: Exception) {
        // Any other exception is converted into a HealthException with this function's operation
        // name and context.
        throw e.toHealthException("synchronize", context)
    }
}
