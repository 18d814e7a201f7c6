/*
 * Wraps this device's HealthConnectClient. Each record operation goes through call, which logs the
 * operation, runs the record service on its dispatcher and turns any untyped failure into an
 * UnknownException. ManifestPermissions reads the app's declared permissions again on each check.
 * Features maps a plugin feature value to Health Connect's feature id and reduces the reported
 * status to available or unavailable.
 */
package com.dalnoren.health_connector_hc_android

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import app.health.dto.AggregateRequest
import app.health.dto.BaseRecordDto
import app.health.dto.DeleteRecordsByFilterDto
import app.health.dto.DeleteRecordsByRequestDto
import app.health.dto.FeatureStatus
import app.health.dto.HealthPlatformFeatureDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import com.dalnoren.health_connector_hc_android.services.HealthDataService
import com.dalnoren.health_connector_hc_android.services.HealthRecordService
import health.errors.ConfigurationException
import health.errors.HealthException
import health.errors.UnknownException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The plugin's view of Health Connect: the real [HealthConnectClient] of this device, the record
 * and permission services built on it, and the manifest and feature checks.
 */
class HealthConnectorClient(context: Context) {
    val client: HealthConnectClient = HealthConnectClient.getOrCreate(context)
    /**
     * Both services share the one client and the same IO dispatcher from DispatcherHolder.
     */
    val healthRecordService = HealthRecordService(client, DispatcherHolder.io)
    val healthDataService = HealthDataService(client, DispatcherHolder.io)

    /** Checks permissions against the app's manifest. */
    val permissions = ManifestPermissions(context)

    /** Validates a permission request before the request screen is shown. */
    val permissionController: ManifestPermissions get() = permissions

    val features = Features(client)

    /**
     * Only request.toString() goes into the log parameters.
     */
    suspend fun aggregate(request: AggregateRequest): Number =
        call("aggregate", mapOf("request" to request.toString()), healthRecordService.dispatcher) {
            healthRecordService.aggregate(request)
        }

    suspend fun deleteRecords(request: DeleteRecordsByRequestDto) =
        call("delete_records", mapOf("request" to request.toString()), healthRecordService.dispatcher) {
            healthRecordService.deleteRecords(request)
        }

    /**
     * This overload logs under the same operation name as the one above, so log entries do not
     * tell by-request deletes from by-filter deletes.
     */
    suspend fun deleteRecords(request: DeleteRecordsByFilterDto) =
        call("delete_records", mapOf("request" to request.toString()), healthRecordService.dispatcher) {
            healthRecordService.deleteRecords(request)
        }

    /**
     * Only the record's class name is logged, not its values.
     */
    suspend fun writeRecord(record: BaseRecordDto): String =
        call("write_record", mapOf("record_type" to record.javaClass.simpleName), healthRecordService.dispatcher) {
            healthRecordService.writeRecord(record)
        }

    /**
     * Only the record count is logged.
     */
    suspend fun writeRecords(records: List<BaseRecordDto>): List<String> =
        call("write_records", mapOf("records_count" to records.size), healthRecordService.dispatcher) {
            healthRecordService.writeRecords(records)
        }

    suspend fun updateRecord(record: BaseRecordDto) =
        call("update_record", mapOf("record_type" to record.javaClass.simpleName), healthRecordService.dispatcher) {
            healthRecordService.updateRecord(record)
        }

    suspend fun updateRecords(records: List<BaseRecordDto>) =
        call("update_records", mapOf("records_count" to records.size), healthRecordService.dispatcher) {
            healthRecordService.updateRecords(records)
        }

    /**
     * Runs one service call on [dispatcher] with logging: typed errors pass through, cancellation is
     * rethrown, anything else becomes an [UnknownException].
     */
    internal suspend fun <T> call(
        operation: String,
        params: Map<String, Any?>,
        dispatcher: CoroutineDispatcher,
        block: suspend () -> T,
    ): T {
        // Logged at debug before the call; the info entry below is written only when the block
        // returns.
        HealthLogger.debug(TAG, "Running $operation", operation, params)
        return try {
            val result = withContext(dispatcher) { block() }
            HealthLogger.info(TAG, "Completed $operation", operation, params)
            result
        } catch (err: HealthException) {
            throw err
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            HealthLogger.error(TAG, "Unsupported operation exception while $operation", operation, err)
            // A null message becomes "Unknown error", and the original exception is kept as the
            // cause.
            throw UnknownException("Failed to $operation: ${err.message ?: "Unknown error"}", err)
        }
    }

    /** The permissions the app declares in its manifest; Health Connect grants no others. */
    class ManifestPermissions(private val context: Context) {
        private fun declared(): Set<String> {
            val pm = context.packageManager
            val info =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()),
                    )
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                }
            // requestedPermissions is null when the manifest requests nothing, which gives an
            // empty set.
            return info.requestedPermissions?.toSet().orEmpty()
        }

        /** Throws [IllegalStateException] naming every permission the manifest does not declare. */
        fun checkPermissions(permissions: List<String>): List<String> {
            // declared() is called once for each permission checked. With [A, B] requested and
            // only A declared, missing is [B] and the message ends with ": B".
            val missing = permissions.filterNot { it in declared() }
            check(missing.isEmpty()) {
                "Permissions not declared in AndroidManifest.xml: ${missing.joinToString()}"
            }
            // Returns the input list unchanged when every entry is declared.
            return permissions
        }

        /** Refuses a request that names undeclared permissions, since the screen could never grant them. */
        fun requestPermissions(permissions: Set<String>) {
            try {
                checkPermissions(permissions.toList())
            } catch (e: IllegalStateException) {
                // Rethrows as a ConfigurationException with the same message, so the caller sees a
                // typed error.
                throw ConfigurationException(e.message ?: "Permissions not declared", e)
            }
        }
    }

    /** Feature availability as Health Connect reports it on this device. */
    class Features(private val client: HealthConnectClient) {
        fun getFeatureStatus(feature: HealthPlatformFeatureDto): FeatureStatus {
            // The when covers both feature values, so there is no else branch.
            val id = when (feature) {
                HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ ->
                    HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND
                HealthPlatformFeatureDto.ALGORITHMIC_DATA_INTEGRATION ->
                    HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_HISTORY
            }
            // Any status other than FEATURE_STATUS_AVAILABLE is reported as UNAVAILABLE.
            return if (client.features.getFeatureStatus(id) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE) {
                FeatureStatus.AVAILABLE
            } else {
                FeatureStatus.UNAVAILABLE
            }
        }
    }

    private companion object {
        const val TAG = "HealthConnectorClient"
    }
}
