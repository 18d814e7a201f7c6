/*
 * Runs one long scripted session, first against the health channels and then against the host
 * channels. Each reply is printed and kept in replies, so a later step can reuse an earlier
 * answer, such as the first sync token. The order matters: an uninitialized call first, then
 * initialize, the permission grant, writes before reads, updates and deletes, a second synchronize
 * from the first token, and revokeAllPermissions last among the health calls. Only the exported
 * file's contents are asserted, and everything else is printed.
 */
package com.onebase.taotao.gridea

import android.net.Uri
import app.health.dto.*
import com.dalnoren.health_connector_hc_android.ChannelTestBase
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: Robolectric starts MainActivity, which registers its plugins and channels on the
 * engine stand-in; this example then plays the Dart side that the project does not hold, sending
 * every channel a real message and printing what comes back. Run it alone with
 * `mvn -B test -Dtest=AppStartExample`.
 */
class AppStartExample : ChannelTestBase() {
    private val replies = mutableListOf<Any?>()

    private fun show(channel: String, reply: Any?): Any? {
        println("$channel -> $reply")
        replies += reply
        return reply
    }

    /**
     * Unwraps a one-element success reply to its value. An error reply yields null, so a caller
     * that casts the result to String fails at once if that step errored.
     */
    private fun health(method: String, vararg args: Any?): Any? {
        val reply = call(method, *args)
        show(method, reply)
        return if (reply.size == 1) reply[0] else null
    }

    /**
     * Host channels take method calls with argument maps instead of Pigeon argument lists.
     */
    private fun host(channel: String, method: String, args: Map<String, Any?>) =
        show("$channel $method", invokeMethod(channel, method, args))

    @Test
    fun start() {
        val t0 = 1_700_000_000_000L
        val minute = 60_000L
        // Every record written below shares this metadata.
        val md = MetadataDto(null, null, "", DeviceType.WATCH, RecordingMethod.AUTOMATICALLY_RECORDED, "Acme", "Band", null)

        // A harmless mistake first: Dart asks before initializing the plugin.
        health("getGrantedPermissions")
        // The logger listener is attached before initialize, so the entries written during
        // initialization are counted.
        listenToLogs()
        health("initialize", HealthConnectorConfigDto(true))
        health("getHealthPlatformStatus")
        health("getFeatureStatus", HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ)

        // The user grants everything on the device's permission screen.
        val requests = listOf(DataType.STEPS, DataType.HEART_RATE_SERIES, DataType.WEIGHT, DataType.EXERCISE_SESSION)
            .flatMap { type -> AccessType.values().map { HealthDataPermissionRequestDto(it, type) } } +
            ExerciseRoutePermissionRequestDto(AccessType.READ) + ExerciseRoutePermissionRequestDto(AccessType.WRITE)
        val pending = send("requestPermissions", PermissionRequestsDto(requests))
        val screen = awaitStartedForResult()
        // Every permission the screen asks for is answered as allowed, so all results come back
        // granted.
        answerPermissionScreen(screen, requestedPermissions(screen).toSet())
        show("requestPermissions", pending.await())
        health("getGrantedPermissions")
        health("getPermissionStatus", requests[0])
        health("synchronize", listOf(DataType.STEPS, DataType.WEIGHT), null)
        // synchronize replies with a list whose first element is a HealthDataSyncResultDto. Its
        // token is kept for the second synchronize.
        val firstToken = (replies.last() as List<*>)[0].let { (it as HealthDataSyncResultDto).nextSyncToken }

        // Three steps records, one hour apart, each 30 minutes long, with counts 1200, 800 and
        // 1500.
        val steps = listOf(1200.0, 800.0, 1500.0).mapIndexed { i, count ->
            StepsRecordDto(count, t0 + (i * 60 + 30) * minute, t0 + i * 60 * minute, md, 3600L, 3600L, null)
        }
        val heartRate = HeartRateSeriesRecordDto(t0, t0 + 10 * minute, md, 3600L, 3600L, null,
            listOf(HeartRateSampleDto(t0 + minute, 72.0), HeartRateSampleDto(t0 + 2 * minute, 96.0)))
        @Suppress("UNCHECKED_CAST")
        val ids = health("writeRecords", steps + heartRate) as List<String>
        val weightId = health("writeRecord", WeightRecordDto(70.5, t0, md, 3600L, null)) as String
        // The second route point leaves its optional values null.
        val route = ExerciseRoute(listOf(
            ExerciseRouteLocationDto(t0 + minute, 52.52, 13.40, 34.0, 5.0, null),
            ExerciseRouteLocationDto(t0 + 2 * minute, 52.53, 13.41, null, null, null)))
        val sessionId = health("writeRecord", ExerciseSessionRecordDto(null, md, t0, t0 + 20 * minute, 3600L, 3600L,
            ExerciseType.RUNNING, "Morning run", null, emptyList<Any>(), route)) as String

        health("readRecord", ReadRecordRequestDto(DataType.WEIGHT, weightId))
        // The page size of 2 over four hours returns at most two of the three steps records.
        health("readRecords", ReadRecordsRequestDto(DataType.STEPS, t0, t0 + 240 * minute, 2, null))
        health("updateRecord", WeightRecordDto(71.0, t0, md, 3600L, weightId))
        // Changes the first steps record from 1200 to 1300 and keeps its times.
        health("updateRecords", listOf(StepsRecordDto(1300.0, t0 + 30 * minute, t0, md, 3600L, 3600L, ids[0])))
        // The request takes the end before the start, and the window covers all three steps
        // records.
        health("aggregate", StandardAggregateRequestDto(AggregationMetric.SUM, DataType.STEPS, t0 + 240 * minute, t0))
        health("aggregate", StandardAggregateRequestDto(AggregationMetric.MAX, DataType.HEART_RATE_SERIES, t0 + 240 * minute, t0))
        health("readExerciseRoute", sessionId)
        health("deleteRecords", DeleteRecordsByRequestDto(DataType.STEPS, listOf(ids[2])))
        health("deleteRecords", DeleteRecordsByFilterDto(DataType.HEART_RATE_SERIES, t0, t0 + 60 * minute))
        // Synchronizing from the first token asks for changes to steps and weight made since that
        // first call.
        health("synchronize", listOf(DataType.STEPS, DataType.WEIGHT), firstToken)
        health("launchHealthConnectPageInGooglePlay")
        println("Play Store page opened: ${shadowOf(activity).nextStartedActivity?.data}")
        health("revokeAllPermissions")
        println("log entries sent to the Dart logger: ${logs.size}")

        // The pinned-shortcuts plugin and the host's own channels.
        val icon = File(activity.cacheDir, "icon.png").apply {
            ImageIO.write(BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB), "png", this)
        }
        for (id in listOf("steps", "weight")) {
            host("pinned_shortcuts", "addPinnedShortcut", mapOf("id" to id, "label" to "Log $id",
                "imageSourceType" to "file", "imageSource" to icon.path, "extraData" to "open:$id"))
        }
        host("app/host/shortcuts", "isPinnedShortcut", mapOf("id" to "steps"))
        host("app/host/shortcuts", "removePinnedShortcut", mapOf("id" to "steps"))
        // Removing a shortcut disables it but leaves it pinned, so this second check is expected
        // to report true, as HostChannelsTest shows.
        host("app/host/shortcuts", "isPinnedShortcut", mapOf("id" to "steps"))
        val report = File(activity.filesDir, "report.csv").apply { writeText("day,steps\nmon,3500\n") }
        val copy = File(activity.filesDir, "export.csv")
        // Writes report.csv into export.csv through a file URI, and the final assertion compares
        // the two files.
        host("app/host/files", "copyFileToUri", mapOf("path" to report.path, "uriString" to Uri.fromFile(copy).toString()))
        println("exported: ${copy.readText().trim().replace('\n', ' ')}")
        host("app/host/cache", "copyToCache", mapOf("uri" to Uri.fromFile(report).toString()))
        host("app/host/desktop", "backDesktop", emptyMap())
        host("app/host/cache", "openSettings", emptyMap())

        // This is the one assertion in the script: the exported copy must match the source text
        // exactly.
        assertEquals(report.readText(), copy.readText())
    }
}
