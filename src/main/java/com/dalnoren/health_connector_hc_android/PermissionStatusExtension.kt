/*
 * Checks the status of one Health Connect permission through healthDataService, running the check
 * on that service's own dispatcher and logging before and after it. Failures fall into two groups.
 * HealthException and coroutine cancellation are rethrown unchanged, and any other Exception is
 * logged and wrapped in UnknownException with the original kept as its cause.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.BasePermissionDto
import app.health.dto.PermissionStatus
import health.errors.HealthException
import health.errors.UnknownException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/** Gets the permission status of a Health Connect permission. */
internal suspend fun HealthConnectorClient.getPermissionStatus(
    request: BasePermissionDto,
): PermissionStatus {
  val operation = "get_permission_status"
  // Built once, so the debug and info entries carry the same context, which is the request's
  // toString output.
  val params = mapOf("permission" to request.toString())

  HealthLogger.debug(
    tag = "HealthConnectorClient",
    message = "Checking Health Connect permission status",
    operation = operation,
    context = params,
  )

  return try {
    val service = healthDataService
    // The check runs on the service's dispatcher, not on the caller's coroutine context, and the
    // result returns to the caller's context.
    val status = withContext(service.dispatcher) {
      service.checkPermissionStatus(request)
    }
    HealthLogger.info(
      tag = "HealthConnectorClient",
      message = "Permission status retrieved",
      operation = operation,
      context = params + mapOf("status" to status),
    )
    status
  } catch (err: HealthException) {
    // Errors that are already mapped are passed through unchanged.
    throw err
  } catch (err: CancellationException) {
    // Cancellation must come before the Exception clause, or a cancelled coroutine would be
    // reported as UnknownException.
    throw err
  } catch (err: Exception) {
    HealthLogger.error(
      tag = "HealthConnectorClient",
      message = "Unsupported operation exception while $operation",
      operation = operation,
      error = err,
    )
    // A null message falls back, for example "Failed to get_permission_status: Unknown error".
    throw UnknownException("Failed to $operation: ${err.message ?: "Unknown error"}", err, null)
  }
}
