/*
 * Revokes every Health Connect permission through healthDataService, logging before the call and
 * again after it succeeds. HealthException and coroutine cancellation pass through unchanged. Any
 * other exception is logged as an error and rethrown as UnknownException, with the original as its
 * cause.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.HealthException
import health.errors.UnknownException
import java.util.concurrent.CancellationException

suspend fun HealthConnectorClient.revokeAllPermissions() {
        val operation = "revoke_all_permissions"
        HealthLogger.logDebug(
            caller = "HealthConnectorClient",
            message = "Revoking all Health Connect permissions",
            operation = operation
        )
        
        try {
            healthDataService.revokeAllPermissions()
            // This is reached only when revokeAllPermissions returns normally. A thrown exception
            // skips straight to the catch branches.
            HealthLogger.logInfo(
                caller = "HealthConnectorClient",
                message = "All Health Connect permissions revoked successfully",
                operation = operation
            )
        } catch (e: HealthException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HealthLogger.logError(
                caller = "HealthConnectorClient",
                message = "Unsupported operation exception while $operation",
                operation = operation,
                exception = e
            )
            // A null message falls back to "Unknown error", giving "Failed to
            // revoke_all_permissions: Unknown error".
            throw UnknownException("Failed to $operation: ${e.message ?: "Unknown error"}", e, null)
        }
    }
