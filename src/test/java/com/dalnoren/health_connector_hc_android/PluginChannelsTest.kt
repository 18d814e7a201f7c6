/*
 * Checks what the plugin exposes on its Pigeon channels before and after initialize: eighteen
 * registered methods, the not-initialized error, forwarding of logs to the Dart logger, the
 * platform status, the Play Store intent and feature status. ChannelTestBase supplies the
 * activity, the healthConnect object whose feature statuses a test can set, and the call, success
 * and initialize helpers. Tests that need the client call initialize first.
 */
package com.dalnoren.health_connector_hc_android

import android.content.Intent
import androidx.health.connect.client.HealthConnectFeatures
import app.health.dto.AccessType
import app.health.dto.AggregationMetric
import app.health.dto.DataType
import app.health.dto.DeleteRecordsByRequestDto
import app.health.dto.FeatureStatus
import app.health.dto.HealthConnectorConfigDto
import app.health.dto.HealthDataPermissionRequestDto
import app.health.dto.HealthPlatformFeatureDto
import app.health.dto.HealthPlatformStatus
import app.health.dto.LogLevel
import app.health.dto.PermissionRequestsDto
import app.health.dto.ReadRecordRequestDto
import app.health.dto.ReadRecordsRequestDto
import app.health.dto.StandardAggregateRequestDto
import app.health.dto.StepsRecordDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PluginChannelsTest : ChannelTestBase() {
    /**
     * Every method that needs the client gives this three-element error reply before initialize,
     * with code PERMISSION_NOT_DECLARED and null details.
     */
    private val notInitialized =
        listOf("PERMISSION_NOT_DECLARED", "Plugin not initialized. Call `initialize()` before using any API.", null)

    @Test
    fun attachingRegistersAllEighteenChannelsThatReply() {
        val steps = StepsRecordDto(5.0, 2000, 1000, null, null, null, null)
        // Each key is a method name and each value its argument list. The values only need to
        // encode, because before initialize the methods that need the client reply with the error
        // without using them.
        val args = mapOf(
            "launchHealthConnectPageInGooglePlay" to emptyList(),
            "getHealthPlatformStatus" to emptyList(),
            "aggregate" to listOf(StandardAggregateRequestDto(AggregationMetric.SUM, DataType.STEPS, 2000, 1000)),
            "deleteRecords" to listOf(DeleteRecordsByRequestDto(DataType.STEPS, listOf("a"))),
            "getFeatureStatus" to listOf(HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ),
            "requestPermissions" to listOf(PermissionRequestsDto(emptyList<Any>())),
            "getGrantedPermissions" to emptyList(),
            "revokeAllPermissions" to emptyList(),
            "getPermissionStatus" to listOf(HealthDataPermissionRequestDto(AccessType.READ, DataType.STEPS)),
            "readRecord" to listOf(ReadRecordRequestDto(DataType.STEPS, "a")),
            "readRecords" to listOf(ReadRecordsRequestDto(DataType.STEPS, 0, 1, 10, null)),
            "writeRecord" to listOf(steps),
            "writeRecords" to listOf(listOf(steps)),
            "updateRecord" to listOf(steps),
            "updateRecords" to listOf(listOf(steps)),
            "synchronize" to listOf(listOf(DataType.STEPS), null),
            "readExerciseRoute" to listOf("a"),
            "initialize" to listOf(HealthConnectorConfigDto(false)),
        )
        // The keys are method names, so a size of eighteen means eighteen distinct methods.
        assertEquals(18, args.size)
        // Before initialize every channel but the three that need no client answers the Pigeon error.
        val replies = args.mapValues { (method, list) -> call(method, *list.toTypedArray()) }
        val clientFree = setOf("launchHealthConnectPageInGooglePlay", "getHealthPlatformStatus", "initialize")
        replies.forEach { (method, reply) ->
            assertEquals(method, if (method in clientFree) 1 else 3, reply.size)
            if (method !in clientFree) assertEquals(method, notInitialized, reply)
        }
    }

    @Test
    fun initializeCreatesTheClientAndSwitchesDartLogging() {
        listenToLogs()
        assertEquals(notInitialized, call("getGrantedPermissions"))
        // initialize replies with null. With logger off, no entries reach the Dart logger, but the
        // client exists and the next call succeeds.
        assertEquals(null, initialize(logger = false))
        assertEquals(emptyList<Any>(), success("getGrantedPermissions"))
        assertEquals(emptyList<Any>(), logs)

        // A second initialize with logger on is accepted and turns forwarding on.
        initialize(logger = true)
        // The first entry is the DEBUG start of initialize, which carries the flag in its context.
        // The INFO "Initialized." entry may come at any later index.
        val start = logs.first()
        assertEquals(LogLevel.DEBUG, start.level)
        assertEquals("HealthConnectorHCAndroidPlugin", start.tag)
        assertEquals("Initializing...", start.message)
        assertEquals("initialize", start.operation)
        assertEquals(mapOf("is_logger_enabled" to true), start.context)
        assertTrue(logs.any { it.level == LogLevel.INFO && it.message == "Initialized." })
    }

    @Test
    fun loggerFollowsThePluginOfANewEngine() {
        // Destroying the first activity and starting the app again checks that logging attaches to
        // the plugin of the new engine and not to the destroyed one.
        controller.pause().stop().destroy()
        startApp()
        listenToLogs()
        initialize(logger = true)
        assertTrue(logs.any { it.message == "Initialized." })
    }

    @Test
    fun platformStatusAndPlayStorePage() {
        // This needs no initialize, because the status method is one of the three that work
        // without the client.
        assertEquals(HealthPlatformStatus.AVAILABLE, success("getHealthPlatformStatus"))

        assertEquals(null, success("launchHealthConnectPageInGooglePlay"))
        // The launch is checked through the shadow's record of started activities, since the
        // channel itself replies only null.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        // The data opens the store's details page for the Health Connect package, with the
        // onboarding address URL-encoded as a parameter.
        assertEquals(
            "market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding",
            intent.dataString,
        )
        // callerId carries the app's own package name, and overlay is set to true.
        assertEquals(activity.packageName, intent.getStringExtra("callerId"))
        assertTrue(intent.getBooleanExtra("overlay", false))
    }

    @Test
    fun featureStatusOfBothFeatures() {
        initialize()
        // Only the data-history feature is made unavailable. ALGORITHMIC_DATA_INTEGRATION reports
        // UNAVAILABLE from it, while ALGORITHMIC_BACKGROUND_READ keeps its default and reports
        // AVAILABLE.
        healthConnect.setFeatureStatus(
            HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_HISTORY,
            HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE,
        )
        assertEquals(FeatureStatus.AVAILABLE, success("getFeatureStatus", HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ))
        assertEquals(FeatureStatus.UNAVAILABLE, success("getFeatureStatus", HealthPlatformFeatureDto.ALGORITHMIC_DATA_INTEGRATION))
    }
}
