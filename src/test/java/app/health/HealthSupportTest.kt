/*
 * Tests the health code's support functions and the library helpers it ships with, under
 * Robolectric: permission names and record classes per data type, record ids, platform error and
 * time-filter conversion, protobuf wire decoding and its failures, lenient formatting, parcels,
 * logging, back events, emoji font lookup, EXIF rotation, futures and undispatched coroutine
 * starts, session refresh, subtitle cue emission and location maps. Each test builds its own small
 * fixtures and asserts on return values or on platform shadows such as ShadowLog and the package
 * manager. The protobuf tests pass one DecoderRegisters instance through successive reads, which
 * carries decoded values and nesting depth between calls.
 */
package app.health

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.graphics.Rect
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectException.ERROR_INVALID_ARGUMENT
import android.health.connect.HealthConnectException.ERROR_IO
import android.health.connect.HealthConnectException.ERROR_REMOTE
import android.health.connect.HealthConnectException.ERROR_SECURITY
import android.health.connect.HealthConnectException.ERROR_UNKNOWN
import android.health.connect.LocalTimeRangeFilter
import android.health.connect.TimeInstantRangeFilter
import android.location.Location
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.window.BackEvent
import androidx.exifinterface.media.ExifInterface
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.*
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.platform.client.proto.DecoderRegisters
import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleParser.OutputOptions
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.health.dto.*
import com.google.android.gms.internal.play_billing.LiteMessageSchema
import com.google.android.gms.internal.play_billing.LiteUnknownFields
import com.google.android.gms.internal.play_billing.SharedHelpers
import com.google.android.gms.internal.play_billing.LiteIntList
import com.google.firebase.sessions.SharedSessionRepository
import com.google.protobuf.ByteString
import com.google.protobuf.Internal
import com.google.protobuf.InvalidProtocolBufferException
import java.awt.image.BufferedImage
import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit.SECONDS
import javax.imageio.ImageIO
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CompletedExceptionallyState
import kotlinx.coroutines.DispatchFailedException
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import scopes.ScopedCoroutine

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the native graphics runtime has no Linux Arm build
class HealthSupportTest {
    /**
     * A fresh directory per test; the EXIF test writes its JPEG here.
     */
    @get:Rule val tmp = TemporaryFolder()

    // Read/write per data type (same record class as toRecordClass), the two features, exercise route; unknown DTO throws.
    @Test
    fun permissionRules() {
        // For every data type and both access kinds, the permission must match the helper's
        // permission for the record class the type maps to.
        for (type in DataType.values()) {
            // toRecordClass returns a general KClass, narrowed here to the Record bound the
            // helpers require.
            @Suppress("UNCHECKED_CAST") val record = type.toRecordClass() as KClass<out Record>
            assertEquals(SharedHelpers.readPermission(record), HealthDataPermissionRequestDto(AccessType.READ, type).toPermission())
            assertEquals(SharedHelpers.writePermission(record), HealthDataPermissionRequestDto(AccessType.WRITE, type).toPermission())
        }
        // Each expected name below is appended to this prefix.
        val p = "android.permission.health."
        // Cases whose permission name differs from the type name: series types drop that word,
        // features have their own names, and the route permission is plural for read but singular
        // for write.
        val cases = mapOf(
            HealthDataPermissionRequestDto(AccessType.READ, DataType.STEPS) to "READ_STEPS",
            HealthDataPermissionRequestDto(AccessType.WRITE, DataType.HEART_RATE_SERIES) to "WRITE_HEART_RATE",
            HealthDataPermissionRequestDto(AccessType.READ, DataType.SKIN_TEMPERATURE_DELTA_SERIES) to "READ_SKIN_TEMPERATURE",
            HealthPlatformFeaturePermissionRequest(HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ) to "READ_HEALTH_DATA_IN_BACKGROUND",
            HealthPlatformFeaturePermissionRequest(HealthPlatformFeatureDto.ALGORITHMIC_DATA_INTEGRATION) to "READ_HEALTH_DATA_HISTORY",
            ExerciseRoutePermissionRequestDto(AccessType.READ) to "READ_EXERCISE_ROUTES",
            ExerciseRoutePermissionRequestDto(AccessType.WRITE) to "WRITE_EXERCISE_ROUTE",
        )
        cases.forEach { (dto, name) -> assertEquals(p + name, dto.toPermission()) }
        // A subclass the mapping does not list falls through its when and throws
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException::class.java) { object : BasePermissionDto() {}.toPermission() }
    }

    // Every data type has its own record class, each one Health Connect knows (ActivityIntensity is not in 1.1.0).
    @Test
    fun dataTypeToRecordClass() {
        val classes = DataType.values().map { it.toRecordClass() }
        // Equal sizes of list and set mean no two types share a record class.
        assertEquals(classes.size, classes.toSet().size)
        @Suppress("UNCHECKED_CAST")
        classes.filter { it != ActivityIntensityRecord::class }
            .forEach { HealthPermission.getReadPermission(it as KClass<out Record>) } // throws for a type it does not know
        // Spot checks where the record class name differs from the type name.
        assertEquals(
            listOf(StepsRecord::class, BodyFatRecord::class, SkinTemperatureRecord::class, StepsCadenceRecord::class),
            listOf(DataType.STEPS, DataType.BODY_FAT_PERCENTAGE, DataType.SKIN_TEMPERATURE_DELTA_SERIES, DataType.STEPS_CADENCE_SERIES_RECORD)
                .map { it.toRecordClass() },
        )
    }

    // The id of a DTO with `id` and of one with `recordId`; an unlisted DTO type throws.
    @Test
    fun recordDtoId() {
        val md = MetadataDto(null, null, "app", null, null, null, null, null)
        // The hydration DTO's id is its last constructor argument.
        assertEquals("h1", HydrationRecordDto(1.5, 1L, 2L, md, null, null, "h1").getRecordId())
        // The cadence DTO's id comes before its sample list.
        assertEquals("s1", StepsCadenceSeriesRecordDto(1L, 2L, md, null, null, "s1", emptyList<Any>()).getRecordId())
        assertThrows(NoWhenBranchMatchedException::class.java) { object : BaseRecordDto() {}.getRecordId() }
    }

    // Platform error codes -> exceptions, time range filters (instant and local), aggregate metric lookup.
    @Test
    fun platformUtilities() {
        // Five error codes, each expected to map to the exception class in the same position
        // below.
        val codes = listOf(ERROR_INVALID_ARGUMENT, ERROR_IO, ERROR_SECURITY, ERROR_REMOTE, ERROR_UNKNOWN)
        // The message "m<code>" makes each result traceable to its input.
        val errors = codes.map { toHealthPlatformException(HealthConnectException(it, "m$it")) }
        assertEquals(
            listOf(IllegalArgumentException::class, IOException::class, SecurityException::class, RemoteException::class, IllegalStateException::class),
            errors.map { it::class },
        )
        // The original platform exception is kept as the cause.
        assertEquals(codes[0], (errors[0].cause as HealthConnectException).errorCode)
        // The message is carried over unchanged.
        assertEquals("m${codes[3]}", errors[3].message)
        val (t0, t1) = Instant.ofEpochMilli(1_000) to Instant.ofEpochMilli(2_000)
        // An instant-based filter becomes TimeInstantRangeFilter with the same bounds.
        val instant = TimeRangeFilter.between(t0, t1).toTimeRangeFilter() as TimeInstantRangeFilter
        assertEquals(listOf(t0, t1), listOf(instant.startTime, instant.endTime))
        val (l0, l1) = LocalDateTime.of(2024, 1, 1, 8, 0) to LocalDateTime.of(2024, 1, 2, 8, 0)
        // A local filter becomes LocalTimeRangeFilter, keeping the local values without turning
        // them into instants.
        val local = TimeRangeFilter.between(l0, l1).toTimeRangeFilter() as LocalTimeRangeFilter
        assertEquals(listOf(l0, l1), listOf(local.startTime, local.endTime))
        // Library metrics map to the platform constant of the same meaning.
        assertEquals(android.health.connect.datatypes.StepsRecord.STEPS_COUNT_TOTAL, StepsRecord.COUNT_TOTAL.toAggregationType())
        assertEquals(android.health.connect.datatypes.WeightRecord.WEIGHT_AVG, WeightRecord.WEIGHT_AVG.toAggregationType())
        // A metric with no platform counterpart throws, and the message names it by its library
        // identifier.
        val unknown = assertThrows(IllegalArgumentException::class.java) {
            NutritionRecord.TRANS_FAT_TOTAL.toAggregationType() // not aggregated by the platform
        }
        assertEquals("Unsupported aggregation type Nutrition_transFat_total", unknown.message)
    }

    // Unknown fields of every wire type (varint, fixed64, bytes, fixed32, group), repeated and packed
    // varints (one-, two- and ten-byte forms), message lists through a schema, zigzag and byte escaping.
    @Test
    fun protobufDecoding() {
        // One register set is reused: each read leaves its value in intValue or objectValue and
        // returns the offset just after what it consumed.
        val regs = DecoderRegisters()
        // One field of each wire type, in order; the last is a group holding one varint.
        val bytes = bytes(0x08, 0x96, 0x01, 0x11, 1, 0, 0, 0, 0, 0, 0, 0x80, 0x1A, 2, 'h'.code, 'i'.code,
            0x25, 1, 2, 3, 4, 0x2B, 0x08, 7, 0x2C)
        val fields = LiteUnknownFields.newInstance()
        var pos = 0
        // Reads a tag, then lets readUnknownField store the field under that tag and return where
        // the next tag starts; the loop ends exactly at the array's end.
        while (pos < bytes.size) {
            pos = readVarint32(bytes, pos, regs)
            pos = readUnknownField(regs.intValue, bytes, pos, bytes.size, fields, regs)
        }
        assertEquals(listOf(0x08, 0x11, 0x1A, 0x25, 0x2B), fields.tags)
        // Values keep their wire form: Long for varint and fixed64, ByteString for
        // length-delimited and Int for fixed32.
        assertEquals(listOf(150L, Long.MIN_VALUE + 1, ByteString.copyFromUtf8("hi"), 0x04030201), fields.values.take(4))
        // The group becomes a nested LiteUnknownFields holding its own fields.
        assertEquals(listOf(7L), (fields.values[4] as LiteUnknownFields).values)
        // Returns the offset after the length prefix and payload; the payload is left in
        // objectValue.
        assertEquals(3, readBytes(bytes(2, 'h'.code, 'i'.code), 0, regs))
        assertEquals(ByteString.copyFromUtf8("hi"), regs.objectValue)
        // One list collects the output of both the repeated and the packed read below.
        val ints = LiteIntList()
        // Reads values while the next tag equals 0x08 and returns where it stopped: offset 4 of 6,
        // before a different tag.
        assertEquals(4, readVarint32List(0x08, bytes(5, 0x08, 0xAC, 0x02, 0x10, 1), 0, 6, ints.asProtobufList(), regs))
        val packed = bytes(13, 3, 0x8E, 0x02, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01)
        // All 14 bytes are consumed: the length prefix and every packed value.
        assertEquals(14, readPackedVarint32List(packed, 0, ints.asProtobufList(), regs))
        // Values from both reads, appended in order to the same list.
        assertEquals(listOf(5, 300, 3, 270, -1), ints)
        val messages = Messages()
        // Each element is a new schema instance filled from its length-delimited bytes; reading
        // stops at offset 6, before a tag other than 0x0A.
        assertEquals(6, readMessageList(IntsSchema, 0x0A, bytes(1, 7, 0x0A, 2, 1, 2, 0x12, 0), 0, 8, messages, regs))
        assertEquals(listOf(listOf(7), listOf(1, 2)), messages)
        // The group's contents are merged into the given list up to the end-group tag.
        assertEquals(listOf(4, 5), ArrayList<Int>().also { readGroupField(it, IntsSchema, bytes(4, 5), 0, 2, 0x0C, regs) })
        assertEquals(0, regs.recursionDepth) // groups and messages release the nesting depth they took
        // Zigzag maps 0, 1, 2, 3 to 0, -1, 1, -2; -2, read as the unsigned 4294967294, maps to
        // Int.MAX_VALUE.
        assertEquals(listOf(0, -1, 1, -2, Int.MAX_VALUE), listOf(0, 1, 2, 3, -2).map(::decodeZigZag32))
        // In the 64-bit form, 5 maps to -3.
        assertEquals(-3L, decodeZigZag64(5L))
        // Named control characters get letter escapes, 0 and 200 get octal escapes, and both
        // quotes and the backslash gain a backslash.
        val escaped = escapeBytes(ByteString.copyFrom(bytes('a'.code, '"'.code, '\''.code, '\\'.code, 7, 8, 9, 10, 11, 12, 13, 0, 200)))
        assertEquals("a\\\"\\'\\\\\\a\\b\\t\\n\\v\\f\\r\\000\\310", escaped)
    }

    // Error branches: negative and overlong lengths, bad tags, unterminated group, nesting limit, packed overrun.
    @Test
    fun protobufDecodingErrors() {
        // Message prefixes shared by several cases below.
        val truncated = "While parsing a protocol message, the input ended unexpectedly"
        val invalidTag = "Protocol message contained an invalid tag (zero)."
        val tooDeep = "Protocol message had too many levels of nesting."
        // Starts each case at the given nesting depth and checks only the start of the message.
        fun fails(message: String, depth: Int = 0, block: (DecoderRegisters) -> Unit) {
            val thrown = assertThrows(InvalidProtocolBufferException::class.java) { block(DecoderRegisters().apply { recursionDepth = depth }) }
            assertTrue(thrown.message, thrown.message!!.startsWith(message))
        }
        fails("CodedInputStream encountered an embedded string or message which claimed to have negative size.") {
            // A length prefix that is negative as an Int is rejected before any copy.
            readBytes(bytes(0xFF, 0xFF, 0xFF, 0xFF, 0x0F), 0, it)
        }
        // A length larger than the bytes left counts as truncated input.
        fails(truncated) { readBytes(bytes(5, 1), 0, it) }
        // The same limit applies inside an unknown length-delimited field.
        fails(truncated) { readUnknownField(0x0A, bytes(5, 1), 0, 2, LiteUnknownFields.newInstance(), it) }
        // Both this tag and the next are rejected with the invalid-tag message.
        fails(invalidTag) { readUnknownField(0x02, bytes(0), 0, 1, LiteUnknownFields.newInstance(), it) }
        fails(invalidTag) { readUnknownField(0x0F, bytes(0), 0, 1, LiteUnknownFields.newInstance(), it) }
        // A group whose bytes run out before its end tag fails to parse.
        fails("Failed to parse the message.") { readUnknownField(0x0B, bytes(0x08, 1), 0, 2, LiteUnknownFields.newInstance(), it) }
        // The packed length claims more bytes than the array holds.
        fails(truncated) { readPackedVarint32List(bytes(1, 0xAC, 0x02), 0, LiteIntList().asProtobufList(), it) }
        // A message field whose length runs past the limit.
        fails(truncated) { readMessageField(ArrayList<Int>(), IntsSchema, bytes(3, 1), 0, 2, it) }
        // Starting at depth 99, entering one more nested group or message hits the nesting limit,
        // for unknown fields, message fields and groups alike.
        fails(tooDeep, depth = 99) { readUnknownField(0x0B, bytes(0x0C), 0, 1, LiteUnknownFields.newInstance(), it) }
        fails(tooDeep, depth = 99) { readMessageField(ArrayList<Int>(), IntsSchema, bytes(0), 0, 1, it) }
        fails(tooDeep, depth = 99) { readGroupField(ArrayList<Int>(), IntsSchema, bytes(0x0C), 0, 1, 0x0C, it) }
    }

    // Both lenient formatters: "%s" only, surplus arguments in brackets, null template, failing toString().
    @Test
    fun lenientFormatting() {
        // toString throws, to check that formatting survives it.
        val bad = object { override fun toString(): String = throw IllegalStateException() }
        // Only %s is replaced; %d stays as written and the unused argument is appended in
        // brackets.
        assertEquals("1 + null = %d [x]", formatLenient("%s + %s = %d", 1, null, "x"))
        // Missing arguments leave the rest of the template untouched.
        assertEquals("1 + %s", lenientFormat("%s + %s", 1))
        // A null template prints as "null", and every argument goes into the brackets.
        assertEquals("null [1, 2]", lenientFormat(null, 1, 2))
        for (text in listOf(formatLenient("v=%s", bad), lenientFormat("v=%s", bad))) {
            // The failing value is rendered as class name and hash plus the exception class,
            // instead of the formatter throwing.
            assertTrue(text, text.matches(Regex("v=<.+@[0-9a-f]+ threw java.lang.IllegalStateException>")))
        }
    }

    // A parcelable and a null written with the presence flag read back in order.
    @Test
    fun nullableParcelable() {
        val parcel = Parcel.obtain()
        // A non-null value is written behind its presence flag.
        writeNullableParcelable(parcel, Rect(1, 2, 3, 4))
        // A null writes only the flag.
        writeNullableParcelable(parcel, null)
        parcel.setDataPosition(0)
        assertEquals(Rect(1, 2, 3, 4), readNullableParcelable(parcel, Rect.CREATOR))
        assertNull(readNullableParcelable(parcel, Rect.CREATOR))
        // Reading ended exactly at the end of the written data, so the null entry left no extra
        // bytes behind.
        assertEquals(parcel.dataSize(), parcel.dataPosition())
        parcel.recycle()
    }

    // Warnings/errors go to the "ServiceConnection" tag with their exception; each call obeys isLoggable.
    @Test
    fun logging() {
        val e = IOException("io")
        // Warnings and errors go to a fixed tag with the exception attached.
        logWarningWithException("warn", e)
        // A null message is logged as null, with the exception still attached.
        logErrorWithException(null, e)
        // This tag is not loggable at debug by default, so the call is dropped.
        logDebug("Dbg", "hidden")
        ShadowLog.setLoggable("Dbg", Log.DEBUG)
        // After debug is enabled for the tag, the message appears.
        logDebug("Dbg", "shown")
        // Raising the tag's level to ASSERT mutes the next warning.
        ShadowLog.setLoggable("ServiceConnection", Log.ASSERT)
        logWarningWithException("muted", e)
        assertEquals(listOf(Triple(Log.WARN, "warn", e), Triple(Log.ERROR, null, e)),
            ShadowLog.getLogsForTag("ServiceConnection").map { Triple(it.type, it.msg, it.throwable) })
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("Dbg").map { it.msg })
    }

    // The platform back event's values land in the right BackEventCompat fields.
    @Test
    fun backEventSnapshot() {
        // Touch point (1, 2), progress 0.5 and the right edge, each checked in its own field.
        val state = createBackEventState(BackEvent(1f, 2f, 0.5f, BackEvent.EDGE_RIGHT))
        assertEquals(listOf(1f, 2f, 0.5f), listOf(state.touchX, state.touchY, state.progress))
        assertEquals(BackEvent.EDGE_RIGHT, state.swipeEdge)
    }

    // A config only for an emoji font provider in a system app.
    @Test
    fun emojiConfig() {
        val context = RuntimeEnvironment.getApplication()
        val pm = shadowOf(context.packageManager)
        // No package answers the emoji-font action yet, so no config is made.
        assertNull(createEmojiConfig(context)) // no provider at all
        // Installs a signed package whose provider answers the emoji-font action, with the given
        // application flags.
        fun provider(pkg: String, flags: Int) {
            val app = ApplicationInfo().apply { packageName = pkg; this.flags = flags }
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app; signatures = arrayOf(Signature("01")) })
            pm.addOrUpdateProvider(
                ProviderInfo().apply { packageName = pkg; name = "$pkg.Fonts"; authority = "$pkg.fonts"; applicationInfo = app },
            )
            pm.addIntentFilterForProvider(ComponentName(pkg, "$pkg.Fonts"), IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"))
        }
        // A provider in a non-system app is ignored.
        provider("user.fonts", 0)
        assertNull(createEmojiConfig(context))
        // FLAG_SYSTEM makes the provider eligible.
        provider("system.fonts", ApplicationInfo.FLAG_SYSTEM)
        assertNotNull(createEmojiConfig(context))
    }

    // The EXIF orientation turns a 4x2 image into 2x4; without EXIF the size stays.
    @Test
    fun exifRotatedBitmap() {
        val file = tmp.newFile("p.jpg")
        // A 4x2 JPEG with no EXIF data.
        ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val plain = file.readBytes()
        // EXIF orientation 6 is a quarter turn, which swaps width and height on decode.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val rotated = file.readBytes()
        // The helper takes the bytes and their length; without EXIF the size is kept.
        assertEquals(listOf(4, 2), decodeRotatedBitmap(plain, plain.size).let { listOf(it.width, it.height) })
        assertEquals(listOf(2, 4), decodeRotatedBitmap(rotated, rotated.size).let { listOf(it.width, it.height) })
    }

    // A task block and a suspend block each complete their future with their result or failure.
    @Test
    fun blockToFuture() {
        // Runs work inline on the calling thread.
        val executor = WorkManagerTaskExecutor { it.run() }
        // A returned value completes the future.
        assertEquals(7, executor.runAsFuture("tag") { 7 }.get(5, SECONDS))
        // With the Unconfined dispatcher the block runs at once.
        assertEquals(8, launchFuture(Dispatchers.Unconfined) { _, _ -> 8 }.get(5, SECONDS))
        val failures = listOf(
            executor.runAsFuture("tag") { throw IOException("a") },
            launchFuture(Dispatchers.Unconfined) { _, _ -> throw IOException("b") },
        )
        // Both failures surface from get as ExecutionException with the original as cause.
        assertEquals(listOf("a", "b"), failures.map { assertThrows(ExecutionException::class.java) { it.get(5, SECONDS) }.cause!!.message })
    }

    // A value completes the coroutine and is returned; a failure (plain or dispatch-wrapped) completes it
    // exceptionally and is thrown; a suspended block leaves it open.
    @Test
    fun undispatchedStart() {
        // A coroutine whose completion does nothing, so only its own state is observed.
        fun coroutine() = ScopedCoroutine<Any?>(Continuation(EmptyCoroutineContext) {})
        val done = coroutine()
        // A value is returned directly and also completes the coroutine.
        assertEquals("done", startUndispatched(done, false, done) { _, _ -> "done" })
        assertEquals("done", done.state)
        val boom = IllegalStateException("boom")
        // A plain failure and a DispatchFailedException wrapping it must both surface as the inner
        // exception.
        for (thrown in listOf(boom, DispatchFailedException(boom))) {
            val failed = coroutine()
            val rethrown = assertThrows(IllegalStateException::class.java) { startUndispatched(failed, true, failed) { _, _ -> throw thrown } }
            // The exception thrown is the inner one, not the wrapper.
            assertSame(boom, rethrown)
            // The coroutine's state records the same inner cause.
            assertSame(boom, (failed.state as CompletedExceptionallyState).cause)
        }
        val open = coroutine()
        // The suspension marker is returned as it is.
        assertSame(COROUTINE_SUSPENDED, startUndispatched(open, false, open) { _, _ -> COROUTINE_SUSPENDED })
        // A null state means the coroutine is still open.
        assertNull(open.state)
    }

    // Without Firebase the lookup fails quietly; a set-up repository is refreshed (new id after 30 idle
    // minutes), one not yet set up is left alone.
    @Test
    fun sharedSessionRefresh() {
        // Without Firebase set up, the repository lookup fails inside the refresh and is not
        // thrown.
        refreshSharedSession()
        // The property is still unset afterwards.
        assertThrows(UninitializedPropertyAccessException::class.java) { sharedSessionRepository }
        val repository = SharedSessionRepository()
        sharedSessionRepository = repository
        // Reflection backdates the last activity, which has no public setter.
        val lastActive = SharedSessionRepository::class.java.getDeclaredField("lastActiveMillis").apply { isAccessible = true }
        // First a repository not yet set up, then one that is.
        for (setUp in listOf(false, true)) {
            val id = repository.sessionId
            repository.initialized = setUp
            // 0 puts the last activity far more than 30 minutes in the past.
            lastActive.setLong(repository, 0L)
            refreshSharedSession()
            // A new id appears only when the repository is set up.
            assertEquals(setUp, id != repository.sessionId)
        }
    }

    // Cues of events at 0 (a), 10 (b) and 20 (none): all, split at 15 with the rest replayed; the last
    // event carrying cues throws.
    @Test
    fun subtitleCues() {
        val a = Cue.Builder().setText("a").build()
        val b = Cue.Builder().setText("b").build()
        fun emit(options: OutputOptions, last: List<Cue> = emptyList()) = mutableListOf<CuesWithTiming>().also { out ->
            val subtitle = object : Subtitle {
                // Events at 0, 10 and 20.
                val times = longArrayOf(0, 10, 20)
                // Index of the first event strictly after timeUs, or -1 when there is none.
                override fun getNextEventTimeIndex(timeUs: Long) = times.indexOfFirst { it > timeUs }
                override fun getEventTimeCount() = times.size
                override fun getEventTime(index: Int) = times[index]
                // The last event has no cues unless the caller supplies some.
                override fun getCues(timeUs: Long) = if (timeUs < 10) listOf(a) else if (timeUs < 20) listOf(b) else last
            }
            emitAllCues(subtitle, options, out::add)
        }.map { Triple(it.cues.single().text, it.startTimeUs, it.durationUs) }
        // The event at 20 carries no cues, so nothing is emitted for it; each cue lasts until the
        // next event, 10 each.
        assertEquals(listOf(Triple("a", 0L, 10L), Triple("b", 10L, 10L)), emit(OutputOptions.allCues()))
        // From 15 on: b for the 5 left before 20, then the earlier cues replayed from the start,
        // with b cut off at 15.
        assertEquals(listOf(Triple("b", 15L, 5L), Triple("a", 0L, 10L), Triple("b", 10L, 5L)),
            emit(OutputOptions.cuesAfterThenRemainingCuesBefore(15)))
        // Only the part after 15 is emitted.
        assertEquals(listOf(Triple("b", 15L, 5L)), emit(OutputOptions.onlyCuesAfter(15)))
        // A cue on the last event has no later event to end it, so emission fails.
        assertThrows(IllegalStateException::class.java) { emit(OutputOptions.allCues(), listOf(b)) }
    }

    // Set fields only; extras altitude replaces the plain one, and the API 34 MSL values replace both.
    @Test
    fun locationMap() {
        // A null location gives a null map.
        assertNull(locationToMap(null))
        val location = Location("gps").apply {
            latitude = 1.0; longitude = 2.0; time = 3L; altitude = 10.0; accuracy = 4f; speed = 5f; isMock = true
            extras = Bundle().apply { putDouble("geolocator_mslAltitude", 20.0); putDouble("geolocator_mslSatelliteCount", 7.0) }
        }
        val expected = hashMapOf<String, Any>("latitude" to 1.0, "longitude" to 2.0, "timestamp" to 3L, "is_mocked" to true,
            "altitude" to 20.0, "accuracy" to 4.0, "speed" to 5.0, "gnss_satellite_count" to 7.0)
        assertEquals(expected, locationToMap(location))
        // The MSL values set on the location replace the extras: altitude becomes 30 and the
        // altitude accuracy appears as a Float.
        location.mslAltitudeMeters = 30.0
        location.mslAltitudeAccuracyMeters = 2f
        assertEquals(expected + mapOf("altitude" to 30.0, "altitude_accuracy" to 2f), locationToMap(location))
    }

    // Index -> 1..6 value (1 outside 0..5), null-first comparison, saved-state lookup (missing or wrong type throws).
    @Test
    fun smallUtilities() {
        // Indices 0 to 5 map to 1 to 6; anything outside gives 1.
        assertEquals(listOf(1, 1, 4, 6, 1), listOf(-1, 0, 3, 5, 6).map(::valueForNumber))
        @Suppress("UNCHECKED_CAST")
        val compare = { x: Any?, y: Any? -> compareNullable(x as Comparable<Any?>?, y as Comparable<Any?>?) }
        // Null sorts first, two nulls are equal, and 3 sorts before 5.
        assertEquals(listOf(0, -1, 1, -1), listOf(compare(null, null), compare(null, 5), compare(5, null), compare(3, 5)))
        val inner = Bundle()
        val saved = Bundle().apply { putBundle("k", inner); putString("s", "x") }
        // The stored Bundle itself is returned.
        assertSame(inner, getSavedStateBundle(saved, "k"))
        for (key in listOf("missing", "s")) {
            // A missing key, or a key holding a non-Bundle value, throws with the key quoted in
            // the message.
            val thrown = assertThrows(IllegalArgumentException::class.java) { getSavedStateBundle(saved, key) }
            assertTrue(thrown.message!!.contains("'$key'"))
        }
    }

    // Schema for a message that is a list of varints.
    @Suppress("UNCHECKED_CAST")
    private object IntsSchema : LiteMessageSchema<Any> {
        /**
         * Each message is a fresh mutable list of Ints.
         */
        override fun newInstance(): Any = ArrayList<Int>()
        /**
         * Nothing to freeze; the list stays mutable.
         */
        override fun makeImmutable(message: Any) {}
        /**
         * Reads varints from position up to limit, appending each to the message.
         */
        override fun mergeFrom(message: Any, bytes: ByteArray, position: Int, limit: Int, registers: DecoderRegisters) {
            var p = position
            while (p < limit) p = readVarint32(bytes, p, registers).also { (message as MutableList<Int>).add(registers.intValue) }
        }
        /**
         * Merges the whole range and returns limit as the end position, without looking for the
         * end-group tag.
         */
        override fun parseMessage(message: Any, bytes: ByteArray, position: Int, limit: Int, endGroup: Int, registers: DecoderRegisters): Int =
            limit.also { mergeFrom(message, bytes, position, limit, registers) }
    }

    /**
     * A mutable list that also counts as a ProtobufList, so readMessageList can append to it.
     */
    private class Messages : ArrayList<Any>(), Internal.ProtobufList<Any> {
        override fun makeImmutable() {}
        override fun isModifiable() = true
        /**
         * Returns itself instead of copying, so growth lands in the same list the test inspects.
         */
        override fun mutableCopyWithCapacity(capacity: Int) = this
    }

    /**
     * Lets the int list be passed where a ProtobufList of Any is expected.
     */
    @Suppress("UNCHECKED_CAST")
    private fun LiteIntList.asProtobufList() = this as Internal.ProtobufList<Any>

    /**
     * Takes Int literals so values above 127 can be written; each keeps its low eight bits.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
}
