/*
 * Turns every request into its Health Connect permission string and shows the permission screen
 * once for the whole set. It then builds one result DTO per request, in the order the requests
 * came. A permission the screen returned counts as GRANTED. Any other permission is checked again
 * with Health Connect, so one granted before the screen was shown still reads as GRANTED.
 */
package com.dalnoren.health_connector_hc_android.services

import androidx.activity.ComponentActivity
import androidx.health.connect.client.PermissionController
import app.health.dto.BasePermissionDto
import app.health.dto.BasePermissionResultDto
import app.health.dto.ExerciseRoutePermissionRequestDto
import app.health.dto.ExerciseRoutePermissionRequestResultDto
import app.health.dto.HealthDataPermissionRequestDto
import app.health.dto.HealthDataPermissionRequestResultDto
import app.health.dto.HealthPlatformFeaturePermissionRequest
import app.health.dto.HealthPlatformFeaturePermissionRequestResultDto
import app.health.dto.PermissionRequestsDto
import app.health.dto.PermissionStatus
import app.health.toPermission
import health.errors.InvalidArgumentException

/**
 * Shows Health Connect's permission screen for every requested permission through the activity's
 * result registry, then reports each request as GRANTED when the screen granted it, otherwise as
 * the status Health Connect now holds for it.
 */
suspend fun requestPermissionsBlock(
    request: PermissionRequestsDto,
    healthDataService: HealthDataService,
    activity: ComponentActivity,
): List<BasePermissionResultDto> {
    // An entry that is not a BasePermissionDto throws ClassCastException here, before any screen
    // is shown.
    val requests = request.permissionRequests.map { it as BasePermissionDto }
    // Requests that share a permission collapse into one entry of the set. A request with no
    // permission makes toPermission throw before launch.
    val granted = healthDataService.launchForResult(
        activity,
        PermissionController.createRequestPermissionResultContract(),
        requests.map { it.toPermission() }.toSet(),
    )
    // Each request that the screen did not grant costs one more query of the full granted set.
    return requests.map { dto ->
        val status =
            if (dto.toPermission() in granted) PermissionStatus.GRANTED
            else healthDataService.checkPermissionStatus(dto)
        // Platform-feature results carry only the feature, while the other two kinds carry the
        // whole request.
        when (dto) {
            is HealthDataPermissionRequestDto -> HealthDataPermissionRequestResultDto(dto, status)
            is ExerciseRoutePermissionRequestDto -> ExerciseRoutePermissionRequestResultDto(dto, status)
            is HealthPlatformFeaturePermissionRequest -> HealthPlatformFeaturePermissionRequestResultDto(dto.feature, status)
            else -> throw InvalidArgumentException("Unsupported permission request: $dto")
        }
    }
}
