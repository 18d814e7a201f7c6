/*
 * Checks two Pigeon conventions without a channel in between. The first is how OperationRunner and
 * ReplyCallback turn the outcome of a block into a reply list. The second is that
 * HealthConnectorCodec encodes and decodes nested DTOs, enums and lists without change. Replies
 * reach the test through a BasicMessageChannel.Reply that appends each one to a list, so their
 * indices follow call order.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.AccessType
import app.health.dto.DataType
import app.health.dto.DeviceType
import app.health.dto.ExceptionCode
import app.health.dto.ExceptionDto
import app.health.dto.ExerciseRoutePermissionRequestDto
import app.health.dto.HealthConnectorCodec
import app.health.dto.HealthDataPermissionRequestDto
import app.health.dto.HealthPlatformFeatureDto
import app.health.dto.HeartRateSampleDto
import app.health.dto.HeartRateSeriesRecordDto
import app.health.dto.LogDto
import app.health.dto.LogLevel
import app.health.dto.MetadataDto
import app.health.dto.PermissionRequestsDto
import app.health.dto.RecordingMethod
import app.health.dto.ReplyCallback
import health.errors.InvalidArgumentException
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PigeonRulesTest {
    @Test
    fun resultsAndErrorsBecomePigeonReplies() {
        val replies = mutableListOf<Any>()
        // One callback collects all four replies in the order they arrive.
        val callback = ReplyCallback(BasicMessageChannel.Reply<Any> { replies += it }, 0)
        // runBlocking waits for each executeOperation to finish, so replies 0 to 2 come from the
        // runner and reply 3 from the direct callback call after it.
        runBlocking {
            OperationRunner().executeOperation("op", emptyMap(), callback) { }
            OperationRunner().executeOperation("op", emptyMap(), callback) { throw IllegalStateException("timeout") }
            OperationRunner().executeOperation("op", emptyMap(), callback) {
                throw InvalidArgumentException("bad", null, mapOf("k" to 1))
            }
        }
        callback(Result.failure(IllegalStateException("raw")))
        // A block that returns normally gives a one-element success reply holding null.
        assertEquals(listOf(null), replies[0])
        // An exception from outside the domain types becomes UNKNOWN_ERROR with a prefixed message
        // and the exception's string as details. Error replies have three elements, which is how
        // they differ from one-element successes.
        assertEquals(listOf("UNKNOWN_ERROR", "Unexpected error: timeout", "java.lang.IllegalStateException: timeout"), replies[1])
        // InvalidArgumentException keeps its own code and message, and its map becomes the details
        // through toString.
        assertEquals(listOf("INVALID_ARGUMENT", "bad", "{k=1}"), replies[2])
        // A failure handed straight to the callback, outside the runner, uses the class's simple
        // name as the code. Its details carry the cause and the stack trace, so only their prefix
        // is compared.
        val raw = replies[3] as List<*>
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: raw"), raw.take(2))
        assertTrue(raw[2] as String, (raw[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: raw"))
    }

    @Test
    fun codecRoundTripsNestedDtosEnumsAndLists() {
        val codec = HealthConnectorCodec()
        // Every metadata field is filled, so the loss of any nested value shows in the final
        // comparison.
        val metadata = MetadataDto("c1", 2L, "app", DeviceType.WATCH, RecordingMethod.ACTIVELY_RECORDED, "maker", "model", 5L)
        val message = listOf(
            HeartRateSeriesRecordDto(1000, 2000, metadata, 3600L, null, "id", listOf(HeartRateSampleDto(1500, 72.0))),
            PermissionRequestsDto(
                listOf(HealthDataPermissionRequestDto(AccessType.WRITE, DataType.WEIGHT), ExerciseRoutePermissionRequestDto(AccessType.READ)),
            ),
            LogDto(
                LogLevel.ERROR, "tag", 7L, "msg", "op", ExceptionDto(ExceptionCode.REMOTE_ERROR, "m", "c"), "trace",
                mapOf("feature" to HealthPlatformFeatureDto.ALGORITHMIC_DATA_INTEGRATION),
            ),
        )
        // flip moves the buffer from writing to reading, so decoding starts at the first encoded
        // byte.
        val buffer = codec.encodeMessage(message).apply { flip() }
        assertEquals(message, codec.decodeMessage(buffer))
    }
}
