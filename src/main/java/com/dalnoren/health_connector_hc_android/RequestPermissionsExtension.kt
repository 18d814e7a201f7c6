/*
 * Requests Health Connect permissions from a list of permission DTOs. The DTOs are converted and
 * handed to permissionController as a set, and the function returns what requestPermissionsBlock
 * yields on healthDataService's dispatcher. HealthException and cancellation propagate as they
 * are, and any other failure is logged and rethrown as UnknownException.
 */
package com.dalnoren.health_connector_hc_android

import app.health.toPermission
import app.health.dto.BasePermissionDto
import app.health.dto.PermissionRequestsDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import com.dalnoren.health_connector_hc_android.services.requestPermissionsBlock
import health.errors.HealthException
import health.errors.UnknownException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

suspend fun HealthConnectorClient.requestPermissions(
        request: PermissionRequestsDto,
        activity: androidx.activity.ComponentActivity
    ): List<*> {
        val operation = "request_permissions"
        HealthLogger.logDebug(
            caller = "HealthConnectorClient",
            message = "Requesting Health Connect permissions",
            operation = operation,
            data = mapOf("permission_count" to request.permissionRequests.size)
        )
        
        return try {
            // Every entry must be a BasePermissionDto. Any other element fails the cast with
            // ClassCastException, which the generic catch below turns into UnknownException.
            val permissions = request.permissionRequests.map { (it as BasePermissionDto).toPermission() }
            // toSet drops duplicates, so a permission listed twice is passed once.
            permissionController.requestPermissions(permissions.toSet())

            withContext(healthDataService.dispatcher) {
                requestPermissionsBlock(request, healthDataService, activity)
            }
        } catch (e: HealthException) {
            throw e
        } catch (e: CancellationException) {
            // Rethrowing here keeps coroutine cancellation intact. Without this branch, the
            // generic catch would wrap it as UnknownException.
            throw e
        } catch (e: Exception) {
            HealthLogger.logError(
                caller = "HealthConnectorClient",
                message = "Unsupported operation exception while $operation",
                operation = operation,
                exception = e
            )
            throw UnknownException("Failed to $operation: ${e.message ?: "Unknown error"}", e, null)
        }
    }
