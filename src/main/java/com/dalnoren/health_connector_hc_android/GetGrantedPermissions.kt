/*
 * Reads the granted Health Connect permissions from the client's health data service, logging the
 * start and, on success, the permission count. HealthException and coroutine cancellation are
 * rethrown unchanged; any other Exception is logged and rethrown as UnknownException with the
 * original as its cause.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.HealthException
import health.errors.UnknownException
import kotlinx.coroutines.withContext

class GetGrantedPermissions(
    private val client: HealthConnectorClient,
) {
    suspend operator fun invoke(): List<*> {
        val operation = "get_granted_permissions"
        HealthLogger.logStart(
            "HealthConnectorClient",
            "Getting granted Health Connect permissions",
            operation = operation,
        )

        try {
            val service = client.healthDataService
            val result =
                withContext(service.dispatcher) {
                    service.getGrantedPermissions()
                }

            HealthLogger.logEnd(
                "HealthConnectorClient",
                "Granted permissions retrieved successfully",
                operation =
                    operation,
                logContext =
                    mapOf(
                        "permission_count" to
                            result
                                .size,
                    ),
            )

            return result
        } catch (e: HealthException) {
            throw e
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            HealthLogger.logError(
                "HealthConnectorClient",
                "Unsupported operation exception while $operation",
                operation = operation,
                exception = e,
            )

            // A cause with no message yields "Failed to get_granted_permissions: Unknown error".
            throw UnknownException(
                message = "Failed to $operation: ${e.message ?: "Unknown error"}",
                cause = e,
            )
        }
    }
}
