/*
 * Drives the requestPermissions channel end to end. A mixed batch of four requests opens the
 * permission screen, the test answers it for three of them, and the pending reply is checked
 * against the result for each request. It then checks that getGrantedPermissions,
 * getPermissionStatus and revokeAllPermissions read the grant state that the screen answer left,
 * so the calls must run in this order.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.AccessType
import app.health.dto.DataType
import app.health.dto.ExerciseRoutePermissionRequestDto
import app.health.dto.ExerciseRoutePermissionRequestResultDto
import app.health.dto.HealthDataPermissionRequestDto
import app.health.dto.HealthDataPermissionRequestResultDto
import app.health.dto.HealthPlatformFeatureDto
import app.health.dto.HealthPlatformFeaturePermissionRequest
import app.health.dto.HealthPlatformFeaturePermissionRequestResultDto
import app.health.dto.PermissionRequestsDto
import app.health.dto.PermissionStatus.DENIED
import app.health.dto.PermissionStatus.GRANTED
import org.junit.Assert.assertEquals
import org.junit.Test

class PermissionsChannelTest : ChannelTestBase() {
    @Test
    fun requestListCheckAndRevokePermissions() {
        // The client must exist before any permission call, so initialize runs first.
        initialize()
        val readSteps = HealthDataPermissionRequestDto(AccessType.READ, DataType.STEPS)
        val writeSteps = HealthDataPermissionRequestDto(AccessType.WRITE, DataType.STEPS)
        val background = HealthPlatformFeaturePermissionRequest(HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ)
        val readRoutes = ExerciseRoutePermissionRequestDto(AccessType.READ)
        // send leaves the reply pending, so the test can answer the permission screen before it
        // awaits the reply.
        val pending = send("requestPermissions", PermissionRequestsDto(listOf(readSteps, writeSteps, background, readRoutes)))

        // The user allows all but writing steps on the permission screen.
        val screen = awaitStartedForResult()
        val allowed = setOf(
            "android.permission.health.READ_STEPS",
            "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND",
            "android.permission.health.READ_EXERCISE_ROUTES",
        )
        // Each of the four requests, the background-read feature included, maps to its own Android
        // permission string, and the refused WRITE_STEPS is requested too.
        assertEquals(allowed + "android.permission.health.WRITE_STEPS", requestedPermissions(screen).toSet())
        answerPermissionScreen(screen, allowed)

        val expected = listOf(
            HealthDataPermissionRequestResultDto(readSteps, GRANTED),
            HealthDataPermissionRequestResultDto(writeSteps, DENIED),
            HealthPlatformFeaturePermissionRequestResultDto(HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ, GRANTED),
            ExerciseRoutePermissionRequestResultDto(readRoutes, GRANTED),
        )
        // The reply is a one-element list that wraps the result list, with one result per request
        // in request order.
        assertEquals(listOf(expected), pending.await())
        // Steps cadence records are read under the steps permission, so that request counts as granted too.
        val readCadence = HealthDataPermissionRequestDto(AccessType.READ, DataType.STEPS_CADENCE_SERIES_RECORD)
        assertEquals(listOf(readSteps, readCadence, background, readRoutes), success("getGrantedPermissions"))
        assertEquals(GRANTED, success("getPermissionStatus", readSteps))
        assertEquals(DENIED, success("getPermissionStatus", writeSteps))

        // revokeAllPermissions replies with null on success, and afterwards no request reads as
        // granted.
        assertEquals(null, success("revokeAllPermissions"))
        assertEquals(emptyList<Any>(), success("getGrantedPermissions"))
        assertEquals(DENIED, success("getPermissionStatus", readSteps))
    }
}
