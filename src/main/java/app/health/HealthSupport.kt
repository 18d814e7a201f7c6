/*
 * Gathers free-standing helpers for a health data bridge: mapping DataType and permission DTOs to
 * Health Connect record classes and permission strings, converting platform exceptions, time
 * filters and aggregation metrics, and rebuilding record DTOs from positional lists. The largest
 * group is a protobuf wire decoder whose readers share one DecoderRegisters; each reader returns
 * the offset just past what it consumed and leaves the decoded value in intValue, longValue or
 * objectValue, so a caller reads that register before the next call overwrites it. Nesting depth
 * lives in registers.recursionDepth, which readMessageField, readGroupField and group parsing in
 * readUnknownField raise and lower. The rest covers parcels, lenient formatting, tagged logging,
 * emoji font lookup, EXIF rotation, subtitle cue emission, undispatched coroutine start and
 * location maps. Two top-level mutable fields hold process-wide state.
 */
@file:OptIn(ExperimentalMindfulnessSessionApi::class)

package app.health

import androidx.health.connect.client.aggregate.AggregateMetric
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.health.connect.HealthConnectException
import android.health.connect.TimeRangeFilter
import android.health.connect.datatypes.AggregationType
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.window.BackEvent
import androidx.health.connect.client.impl.platform.aggregate.AggregationTypeMaps
import androidx.health.platform.client.proto.DecoderRegisters
import androidx.activity.BackEventCompat
import androidx.core.util.Preconditions
import com.google.protobuf.InvalidProtocolBufferException
import com.google.android.gms.internal.play_billing.LiteMessageSchema
import com.google.android.gms.internal.play_billing.LiteSchema
import com.google.android.gms.internal.play_billing.LiteUnknownFields
import com.google.protobuf.ByteString
import com.google.android.gms.internal.play_billing.SharedHelpers
import com.google.android.gms.internal.play_billing.LiteIntList
import com.google.protobuf.Internal
import com.google.firebase.sessions.SessionsComponent
import com.google.firebase.sessions.SessionsComponentImpl
import com.google.firebase.sessions.SharedSessionRepository
import com.dalnoren.health_connector_hc_android.services.ConnectApiHelper
import com.google.common.util.concurrent.ListenableFuture
import continuations.ContinuationBase
import app.health.dto.*
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import errors.ExceptionHelper
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.exifinterface.media.ExifInterface
import androidx.core.provider.FontRequest
import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import futures.FutureResolver
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletedExceptionallyState
import kotlinx.coroutines.CoroutineTimeoutException
import kotlinx.coroutines.DispatchFailedException
import kotlinx.coroutines.JobStates
import kotlinx.coroutines.CoroutineStart
import com.google.firebase.FirebaseApp
import androidx.health.connect.client.records.*
import scopes.ScopedCoroutine
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.CuesWithTiming
import android.health.connect.LocalTimeRangeFilter
import android.health.connect.TimeInstantRangeFilter

@JvmField
var enabled: Boolean? = null

/**
 * Assigned on the first successful refreshSharedSession call and reused afterwards; reading it
 * before assignment throws UninitializedPropertyAccessException, which is why that function checks
 * isInitialized first.
 */
lateinit var sharedSessionRepository: SharedSessionRepository

/**
 * The when has no else branch, so every DataType entry needs a branch here, and adding an entry
 * breaks compilation until one is written. toPermission repeats the same DataType-to-class
 * pairing, and the two must stay in step so that a granted permission covers the class being read.
 * For example, DataType.STEPS yields StepsRecord::class.
 */
fun DataType.toRecordClass(): KClass<*> =
    when (this) {
        DataType.ACTIVITY_INTENSITY -> ActivityIntensityRecord::class
        DataType.BASAL_BODY_TEMPERATURE -> BasalBodyTemperatureRecord::class
        DataType.BASAL_METABOLIC_RATE -> BasalMetabolicRateRecord::class
        DataType.BLOOD_GLUCOSE -> BloodGlucoseRecord::class
        DataType.BLOOD_PRESSURE -> BloodPressureRecord::class
        // Several names differ between the two sides, for example BODY_FAT_PERCENTAGE to
        // BodyFatRecord, TOTAL_CALORIES_BURNED to TotalCaloriesBurnedRecord and
        // MENSTRUAL_FLOW_INSTANT to MenstruationFlowRecord, so the mapping cannot be derived from
        // names.
        DataType.BODY_FAT_PERCENTAGE -> BodyFatRecord::class
        DataType.CYCLING_PEDALING_CADENCE_SERIES -> CyclingPedalingCadenceRecord::class
        DataType.DISTANCE -> DistanceRecord::class
        DataType.ELEVATION_GAINED -> ElevationGainedRecord::class
        DataType.EXERCISE_SESSION -> ExerciseSessionRecord::class
        DataType.FLOORS_CLIMBED -> FloorsClimbedRecord::class
        DataType.HEART_RATE_SERIES -> HeartRateRecord::class
        DataType.HEIGHT -> HeightRecord::class
        DataType.HYDRATION -> HydrationRecord::class
        DataType.LEAN_BODY_MASS -> LeanBodyMassRecord::class
        DataType.OVULATION_TEST -> OvulationTestRecord::class
        DataType.OXYGEN_SATURATION -> OxygenSaturationRecord::class
        DataType.POWER_SERIES -> PowerRecord::class
        DataType.RESPIRATORY_RATE -> RespiratoryRateRecord::class
        DataType.RESTING_HEART_RATE -> RestingHeartRateRecord::class
        DataType.SLEEP_SESSION -> SleepSessionRecord::class
        DataType.SPEED_SERIES -> SpeedRecord::class
        DataType.STEPS -> StepsRecord::class
        DataType.STEPS_CADENCE_SERIES_RECORD -> StepsCadenceRecord::class
        DataType.TOTAL_CALORIES_BURNED -> TotalCaloriesBurnedRecord::class
        DataType.VO2MAX -> Vo2MaxRecord::class
        DataType.WEIGHT -> WeightRecord::class
        DataType.WHEELCHAIR_PUSHES -> WheelchairPushesRecord::class
        DataType.INTERMENSTRUAL_BLEEDING -> IntermenstrualBleedingRecord::class
        DataType.SEXUAL_ACTIVITY -> SexualActivityRecord::class
        DataType.ACTIVE_CALORIES_BURNED -> ActiveCaloriesBurnedRecord::class
        DataType.BONE_MASS -> BoneMassRecord::class
        // SKIN_TEMPERATURE_DELTA_SERIES maps to the skin temperature (delta) record, matching toPermission.
        DataType.SKIN_TEMPERATURE_DELTA_SERIES -> SkinTemperatureRecord::class
        DataType.BODY_TEMPERATURE -> BodyTemperatureRecord::class
        DataType.BODY_WATER_MASS -> BodyWaterMassRecord::class
        DataType.CERVICAL_MUCUS -> CervicalMucusRecord::class
        DataType.HEART_RATE_VARIABILITY_RMSSD -> HeartRateVariabilityRmssdRecord::class
        DataType.MENSTRUAL_FLOW_INSTANT -> MenstruationFlowRecord::class
        DataType.MENSTRUATION_PERIOD -> MenstruationPeriodRecord::class
        DataType.MINDFULNESS_SESSION -> MindfulnessSessionRecord::class
        DataType.NUTRITION -> NutritionRecord::class
    }

/**
 * Returns, rather than throws, a standard exception chosen by errorCode; the caller decides
 * whether to throw it. Every branch except the remote one keeps the platform exception as the
 * cause, and any code not listed becomes IllegalStateException. For example, ERROR_IO gives an
 * IOException whose cause is e.
 */
fun toHealthPlatformException(e: HealthConnectException): Exception {
    return when (e.errorCode) {
        HealthConnectException.ERROR_INVALID_ARGUMENT -> IllegalArgumentException(e)
        HealthConnectException.ERROR_IO -> IOException(e)
        HealthConnectException.ERROR_SECURITY -> SecurityException(e)
        // Only a message derived by ConnectApiHelper is passed here, so this branch does not
        // attach e as the cause and its stack trace is not carried along.
        HealthConnectException.ERROR_REMOTE -> RemoteException(ConnectApiHelper.getExceptionMessage(e))
        else -> IllegalStateException(e)
    }
}

/**
 * Picks the platform filter kind from localStartTime alone. A filter with a local start becomes a
 * LocalTimeRangeFilter with localEndTime as its end, even when that end is null. A filter without
 * a local start becomes a TimeInstantRangeFilter from startTime and endTime, so a filter holding
 * only a local end time is converted through its instant fields.
 */
fun androidx.health.connect.client.time.TimeRangeFilter.toTimeRangeFilter(): TimeRangeFilter {
    val startLocalDateTime = this.localStartTime
    if (startLocalDateTime == null) {
        // Without a local start time, the range uses the instant start and end.
        return TimeInstantRangeFilter.Builder()
            .setStartTime(this.startTime)
            .setEndTime(this.endTime)
            .build()
    }
    // With a local start time, the range uses the local start and end.
    return LocalTimeRangeFilter.Builder().setStartTime(startLocalDateTime)
        .setEndTime(this.localEndTime)
        .build()
}

/**
 * Writes under the fixed "ServiceConnection" tag that logError and logErrorWithException also use,
 * so one loggable level for that tag governs all three; exception may be null.
 */
fun logWarningWithException(
    message: String,
    exception: Exception?,
) {
    // Nothing is written unless the "ServiceConnection" tag allows it.
    if (Log.isLoggable("ServiceConnection", Log.WARN)) {
        Log.w("ServiceConnection", message, exception)
    }
}

/**
 * Writes a presence marker before the object: 1 followed by the object's own data, or just 0 for
 * null. readNullableParcelable reads the same marker back, so both sides must use this framing for
 * the parcel position to stay aligned. The flags passed to writeToParcel are always 0.
 */
fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?) {
    if (parcelable != null) {
        parcel.writeInt(1)
        parcelable.writeToParcel(parcel, 0)
        return
    }
    parcel.writeInt(0)
}

// Maps a zero-based index to its value in 1..6, falling back to 1.
fun valueForNumber(number: Int): Int {
    // Scans the table for the entry one above number. For example, number 2 matches value 3 and
    // returns 3; number 6 or -1 matches nothing and falls back to 1, the same result as number 0,
    // so callers cannot tell a valid 0 from out-of-range input.
    val values = intArrayOf(1, 2, 3, 4, 5, 6)
    for (index in 0 until 6) {
        val value = values[index]
        if (value - 1 == number) {
            return value
        }
    }
    return 1
}

/**
 * Reads a length-delimited field whose varint length starts at position, stores the bytes as a
 * ByteString in registers.objectValue and returns the offset just past the data. For example,
 * bytes 03 61 62 63 at position 0 give length 3, data offset 1, a three-byte ByteString and a
 * return value of 4. Bounds are checked against the whole array, not against a caller's limit.
 */
@Throws(InvalidProtocolBufferException::class)
fun readBytes(bytes: ByteArray, position: Int, registers: DecoderRegisters): Int {
    // readVarint32 leaves the length in registers.intValue and returns the offset of the first
    // data byte.
    val offset = readVarint32(bytes, position, registers)
    val length = registers.intValue
    if (length < 0) {
        throw InvalidProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size.")
    }
    // Comparing with the remaining byte count, instead of adding offset and length, keeps a huge
    // declared length from overflowing Int and passing the test.
    if (length > bytes.size - offset) {
        throw InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.")
    }
    if (length == 0) {
        // An empty field uses ByteString.EMPTY and skips ByteString.copyFrom.
        registers.objectValue = ByteString.EMPTY
        return offset
    }
    // copyFrom takes its own copy of the slice, so later changes to bytes do not alter the stored
    // value.
    registers.objectValue = ByteString.copyFrom(bytes, offset, length)
    return offset + length
}

/**
 * Each "%s" in order takes the next argument's text, and a failing toString() becomes a marker
 * instead of an exception. Leftover placeholders stay literal and leftover arguments go in
 * brackets. For example, "a=%s b=%s" with 1 gives "a=1 b=%s", and with 1, 2, 3 gives "a=1 b=2
 * [3]".
 */
@Suppress("UNCHECKED_CAST")
fun formatLenient(template: String, vararg args: Any?): String {
    // values is the vararg array itself, so the loop below overwrites its elements with their
    // string forms in place.
    val values = args as Array<Any?>
    // Turn every argument into text, tolerating a failing toString().
    for (index in values.indices) {
        val value = values[index]
        values[index] =
            if (value == null) {
                "null"
            } else {
                try {
                    value.toString()
                } catch (e: Exception) {
                    // Built from the class name and identity hash rather than from toString, since
                    // toString is what just failed; for example, an object of class a.B with
                    // identity hash 255 is named "a.B@ff".
                    val objectName = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                    // logp names the source class and method explicitly, whereas lenientFormat
                    // uses plain log.
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for " + objectName,
                            e,
                        )
                    "<" + objectName + " threw " + e.javaClass.name + ">"
                }
            }
    }
    // A sizing hint only: template length plus 16 characters per argument; longer output just
    // grows the builder.
    val builder = StringBuilder(template.length + values.size * 16)
    var argIndex = 0
    var start = 0
    while (argIndex < values.size) {
        // The search resumes after the previous placeholder, so a "%s" that appears in an
        // argument's text is never replaced.
        val placeholder = template.indexOf("%s", start)
        if (placeholder == -1) {
            break
        }
        builder.append(template, start, placeholder)
        builder.append(values[argIndex])
        argIndex++
        start = placeholder + 2
    }
    // Appends the rest of the template after the last replaced placeholder, which keeps any unused
    // "%s" as literal text.
    builder.append(template, start, template.length)
    // Arguments without a placeholder are appended in brackets.
    if (argIndex < values.size) {
        builder.append(" [")
        builder.append(values[argIndex])
        for (index in argIndex + 1 until values.size) {
            builder.append(", ")
            builder.append(values[index])
        }
        builder.append(']')
    }
    return builder.toString()
}

// Little-endian 32-bit value.
fun readFixed32(bytes: ByteArray, position: Int): Int {
    // Masking each byte with 0xff turns its sign-extended value into 0..255 before shifting;
    // without it a negative byte would set every higher bit. For example, bytes 01 00 00 80 give
    // 0x80000001, a negative Int. Four bytes from position must exist, or the array access throws.
    val byte0 = bytes[position].toInt() and 0xff
    val byte1 = bytes[position + 1].toInt() and 0xff
    val byte2 = bytes[position + 2].toInt() and 0xff
    return ((bytes[position + 3].toInt() and 0xff) shl 24) or ((byte1 shl 8) or byte0 or (byte2 shl 16))
}

/**
 * Reads a non-packed repeated message field. The caller has already consumed the first tag, so
 * position sits on the first message's length prefix. After each message the next tag is peeked: a
 * match means another element follows, and anything else ends the list. Each message is made
 * immutable before it is added, and registers.objectValue ends up holding the last one.
 */
@Throws(InvalidProtocolBufferException::class)
fun readMessageList(
    schema: LiteSchema<Any>,
    tag: Int,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    list: Internal.ProtobufList<Any>,
    registers: DecoderRegisters,
): Int {
    val message = schema.newInstance()
    var offset = readMessageField(message, schema, bytes, position, limit, registers)
    schema.makeImmutable(message)
    registers.objectValue = message
    list.add(message)
    // Also stops at limit, so a list that runs to the end of the enclosing message needs no
    // trailing tag.
    while (offset < limit) {
        val next = readVarint32(bytes, offset, registers)
        // On a different tag the returned offset still points at that tag, not past it, so the
        // caller reads it again as the next field; next is discarded.
        if (tag != registers.intValue) {
            break
        }
        val nextMessage = schema.newInstance()
        offset = readMessageField(nextMessage, schema, bytes, next, limit, registers)
        schema.makeImmutable(nextMessage)
        registers.objectValue = nextMessage
        list.add(nextMessage)
    }
    return offset
}

/**
 * Reads a packed repeated int32 field: a varint byte length, then varints back to back. For
 * example, 03 01 96 01 gives length 3 and end 4, then reads 1 and 150 (0x16 plus 1 shifted by 7),
 * landing exactly on end.
 */
@Throws(InvalidProtocolBufferException::class)
fun readPackedVarint32List(bytes: ByteArray, position: Int, list: Internal.ProtobufList<Any>, registers: DecoderRegisters): Int {
    // Throws ClassCastException if the list is any other ProtobufList implementation.
    val intList = list as LiteIntList
    var offset = readVarint32(bytes, position, registers)
    // end is an absolute offset: the declared byte length plus the offset just past the length
    // varint.
    val end = registers.intValue + offset
    while (offset < end) {
        offset = readVarint32(bytes, offset, registers)
        intList.addInt(registers.intValue)
    }
    // A varint that starts inside the declared length but runs past it leaves offset beyond end,
    // which is reported as truncated input.
    if (offset != end) {
        throw InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.")
    }
    return offset
}

/**
 * Keeps a field the schema does not know, storing it in fields under its full tag. The low three
 * bits of tag are the wire type and the rest is the field number; for example, tag 26 is field 3
 * with wire type 2, a length-delimited value. Returns the offset just past the field.
 */
@Throws(InvalidProtocolBufferException::class)
fun readUnknownField(tag: Int, bytes: ByteArray, position: Int, limit: Int, fields: LiteUnknownFields, registers: DecoderRegisters): Int {
    // Field number 0 is not valid in the protobuf wire format, so any tag below 8 is rejected
    // before the wire type is looked at.
    if (tag ushr 3 == 0) {
        throw InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).")
    }
    // Wire types 0, 1, 2, 3 and 5 are handled; 4 (end group), 6 and 7 reach the else branch and
    // throw.
    when (tag and 7) {
        0 -> {
            val offset = readVarint64(bytes, position, registers)
            fields.storeField(tag, registers.longValue)
            return offset
        }
        1 -> {
            // A fixed64 value takes exactly eight bytes with no length prefix, hence position + 8.
            fields.storeField(tag, readFixed64(bytes, position))
            return position + 8
        }
        2 -> {
            // Same length checks as readBytes, but the value goes into fields instead of
            // registers.
            val offset = readVarint32(bytes, position, registers)
            val length = registers.intValue
            if (length < 0) {
                throw InvalidProtocolBufferException("CodedInputStream encountered an embedded string or message which claimed to have negative size.")
            }
            if (length > bytes.size - offset) {
                throw InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.")
            }
            if (length == 0) {
                fields.storeField(tag, ByteString.EMPTY)
            } else {
                fields.storeField(tag, ByteString.copyFrom(bytes, offset, length))
            }
            return offset + length
        }
        // Wire type 3 opens a group; its end tag keeps the field number and swaps the wire type
        // for 4, so tag 11 (field 1) is closed by tag 12.
        3 -> {
            // Group: read nested fields until the matching end-group tag.
            val endTag = (tag and 7.inv()) or 4
            val group = LiteUnknownFields.newInstance()
            // registers.recursionDepth is the nesting depth shared with readMessageField and readGroupField.
            // Any path that reaches 100 levels throws before reading deeper, which bounds
            // recursion on hostile input.
            if (++registers.recursionDepth >= 100) {
                throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
            }
            var offset = position
            var lastTag = 0
            while (offset < limit) {
                offset = readVarint32(bytes, offset, registers)
                lastTag = registers.intValue
                if (lastTag == endTag) {
                    break
                }
                // Nested fields, including nested groups, recurse here and share the same depth
                // counter, so deep group nesting also reaches the limit of 100.
                offset = readUnknownField(lastTag, bytes, offset, limit, group, registers)
            }
            registers.recursionDepth--
            if (offset > limit || lastTag != endTag) {
                // Reached when the loop ran out at limit without meeting endTag, or when a nested
                // read stepped past limit.
                throw InvalidProtocolBufferException("Failed to parse the message.")
            }
            fields.storeField(tag, group)
            return offset
        }
        // A fixed32 value takes four bytes and is stored as the Int that readFixed32 builds.
        5 -> {
            fields.storeField(tag, readFixed32(bytes, position))
            return position + 4
        }
        else -> throw InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).")
    }
}

/**
 * A byte that is non-negative as a signed Byte has its continuation bit clear and is the whole
 * varint, 0..127; for example, 05 yields 5 and returns position + 1. Otherwise the slow path
 * continues from the next byte.
 */
fun readVarint32(bytes: ByteArray, position: Int, registers: DecoderRegisters): Int {
    val first = bytes[position]
    if (first >= 0) {
        registers.intValue = first.toInt()
        return position + 1
    }
    return readVarint32Slow(first.toInt(), position + 1, registers, bytes)
}

// Continues a varint whose first byte had the continuation bit set.
fun readVarint32Slow(firstByte: Int, position: Int, registers: DecoderRegisters, bytes: ByteArray): Int {
    // Each byte contributes its low seven bits at a shift of 7 per byte; the first non-negative
    // byte is the last one, so it is shifted without masking. For example, AC 02 gives 44 plus 2
    // shifted by 7, which is 300, and returns the offset after 02.
    val byte1 = bytes[position]
    val low = firstByte and 0x7f
    if (byte1 >= 0) {
        registers.intValue = low or (byte1.toInt() shl 7)
        return position + 1
    }
    var result = low or ((byte1.toInt() and 0x7f) shl 7)
    val byte2 = bytes[position + 1]
    if (byte2 >= 0) {
        registers.intValue = result or (byte2.toInt() shl 14)
        return position + 2
    }
    result = result or ((byte2.toInt() and 0x7f) shl 14)
    val byte3 = bytes[position + 2]
    if (byte3 >= 0) {
        registers.intValue = result or (byte3.toInt() shl 21)
        return position + 3
    }
    result = result or ((byte3.toInt() and 0x7f) shl 21)
    val byte4 = bytes[position + 3]
    if (byte4 >= 0) {
        registers.intValue = result or (byte4.toInt() shl 28)
        return position + 4
    }
    // At a shift of 28, only the low four bits of the fifth byte fit in an Int; its higher bits
    // are dropped.
    result = result or ((byte4.toInt() and 0x7f) shl 28)
    // Skip the remaining bytes of an over-long varint.
    var offset = position + 4
    // A negative int32 is encoded with ten bytes, so this loop consumes the sign-extension bytes
    // up to and including the first one without the continuation bit; their bits are not added to
    // the result.
    while (bytes[offset] < 0) {
        offset++
    }
    registers.intValue = result
    return offset + 1
}

/**
 * Reads a non-packed repeated varint field, where every element carries its own copy of tag, and
 * the caller has already consumed the first tag. For example, with tag 8 and bytes 01 08 02 10 at
 * position 0, it adds 1, sees tag 8, adds 2, sees 16 and returns 3, so the caller reads tag 16
 * itself.
 */
fun readVarint32List(
    tag: Int,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    list: Internal.ProtobufList<Any>,
    registers: DecoderRegisters,
): Int {
    val intList = list as LiteIntList
    var offset = readVarint32(bytes, position, registers)
    intList.addInt(registers.intValue)
    while (offset < limit) {
        val next = readVarint32(bytes, offset, registers)
        if (tag != registers.intValue) {
            break
        }
        offset = readVarint32(bytes, next, registers)
        intList.addInt(registers.intValue)
    }
    return offset
}

/**
 * Decodes up to 64 bits, seven per byte, into registers.longValue and returns the offset after the
 * last byte. For example, 96 01 gives 22 plus 1 shifted by 7, which is 150, and returns position +
 * 2. The second byte is read before the loop, since the first one already had its continuation bit
 * set.
 */
fun readVarint64(bytes: ByteArray, position: Int, registers: DecoderRegisters): Int {
    val first = bytes[position].toLong()
    if (first >= 0L) {
        registers.longValue = first
        return position + 1
    }
    var offset = position + 2
    var current = bytes[position + 1]
    var result = (first and 0x7fL) or ((current.toInt() and 0x7f).toLong() shl 7)
    var shift = 7
    // The loop runs while the byte just read still had its continuation bit set; in a ten-byte
    // varint the last byte lands at shift 63, where only its lowest bit fits in the Long.
    while (current < 0) {
        current = bytes[offset]
        shift += 7
        result = result or ((current.toInt() and 0x7f).toLong() shl shift)
        offset++
    }
    registers.longValue = result
    return offset
}

/**
 * Parses a group-encoded message, which has no length prefix, so LiteMessageSchema.parseMessage is
 * given the endGroup tag to stop at and its returned offset is passed on. Depth rises by one for
 * the nested parse and is restored afterwards, and the message is left in registers.objectValue. A
 * schema that is not a LiteMessageSchema fails the cast with ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
@Throws(InvalidProtocolBufferException::class)
fun readGroupField(
    message: Any,
    schema: LiteSchema<Any>,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    endGroup: Int,
    registers: DecoderRegisters,
): Int {
    val messageSchema = schema as LiteMessageSchema<Any>
    if (++registers.recursionDepth >= 100) {
        throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
    }
    val offset = messageSchema.parseMessage(message, bytes, position, limit, endGroup, registers)
    registers.recursionDepth--
    registers.objectValue = message
    return offset
}

/**
 * Reads a length-prefixed embedded message into message and returns end, the offset just past its
 * declared length. The first length byte is read inline, and the slow varint path is taken only
 * when its continuation bit is set. Unlike readBytes, this checks the length against limit, so a
 * nested message cannot claim bytes beyond its parent. For example, a length byte of 02 at
 * position p with a limit of p + 10 merges bytes p + 1 and p + 2 and returns p + 3.
 */
@Throws(InvalidProtocolBufferException::class)
fun readMessageField(
    message: Any,
    schema: LiteSchema<Any>,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    registers: DecoderRegisters,
): Int {
    var offset = position + 1
    var length = bytes[position].toInt()
    if (length < 0) {
        offset = readVarint32Slow(length, offset, registers, bytes)
        length = registers.intValue
    }
    // A five-byte length varint can decode to a negative Int, so the sign is checked again after
    // the slow path.
    if (length < 0 || length > limit - offset) {
        throw InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.")
    }
    // The depth check follows the bounds check, so a bad length is reported as truncation even at
    // the depth limit.
    if (++registers.recursionDepth >= 100) {
        throw InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
    }
    // mergeFrom gets the range from offset up to end as its whole input; the returned end does not
    // depend on how far mergeFrom reads.
    val end = offset + length
    schema.mergeFrom(message, bytes, offset, end, registers)
    registers.recursionDepth--
    registers.objectValue = message
    return end
}

// Little-endian 64-bit value.
fun readFixed64(bytes: ByteArray, position: Int): Long {
    // Each byte is masked with 0xffL before shifting so that a negative byte does not fill the
    // upper bits with its sign. The byte at position + 7 is the most significant, and its top bit
    // becomes the sign of the Long. Eight bytes from position must exist.
    return (bytes[position].toLong() and 0xffL) or
        ((bytes[position + 1].toLong() and 0xffL) shl 8) or
        ((bytes[position + 2].toLong() and 0xffL) shl 16) or
        ((bytes[position + 3].toLong() and 0xffL) shl 24) or
        ((bytes[position + 4].toLong() and 0xffL) shl 32) or
        ((bytes[position + 5].toLong() and 0xffL) shl 40) or
        ((bytes[position + 6].toLong() and 0xffL) shl 48) or
        ((bytes[position + 7].toLong() and 0xffL) shl 56)
}

/**
 * Copies touch position, progress and swipe edge one to one into the androidx type.
 */
fun createBackEventState(event: BackEvent): BackEventCompat {
    // frameTimeMillis exists only from API 36 on (not in this SDK, nor in BackEventCompat 1.9.3). Older releases
    // report 0.
    return BackEventCompat(event.touchX, event.touchY, event.progress, event.swipeEdge)
}

/**
 * Mirror of writeNullableParcelable: the marker Int is consumed even for null, which keeps later
 * reads aligned. Any non-zero marker counts as present, and creator must match the type that was
 * written.
 */
fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
    if (parcel.readInt() != 0) {
        return creator.createFromParcel(parcel)
    }
    return null
}

// Null sorts before any value.
fun compareNullable(first: Comparable<Any?>?, second: Comparable<Any?>?): Int {
    // For example, (null, 5) gives -1, (5, null) gives 1 and (null, null) gives 0, while two
    // non-null values defer to first.compareTo(second).
    if (first == null) {
        if (second == null) {
            return 0
        }
        return -1
    }
    if (second == null) {
        return 1
    }
    return first.compareTo(second)
}

// Builds an emoji config backed by the font provider of a system app, if there is one.
fun createEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
    // checkNotNull below throws NullPointerException with the given message when the context has
    // no package manager.
    val packageManager = context.packageManager
    Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
    val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
    var providerInfo: ProviderInfo? = null
    // The search stops at the first system-app provider, in the order queryIntentContentProviders
    // returns them; providers from non-system apps and entries without providerInfo are skipped.
    for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
        val info = resolveInfo.providerInfo ?: continue
        val applicationInfo = info.applicationInfo
        // The equality test checks that the FLAG_SYSTEM bit is set; an applicationInfo of null
        // counts as not system.
        if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            providerInfo = info
            break
        }
    }
    val fontRequest: FontRequest? =
        if (providerInfo != null) {
            try {
                val authority = providerInfo.authority
                val packageName = providerInfo.packageName
                // A null signatures array makes this throw a
                // NullPointerException, which the catch below does not handle.
                val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!
                val certificates = ArrayList<ByteArray>()
                for (signature in signatures) {
                    // Every signature's raw bytes become one certificate in a single list, and
                    // that list is the only certificate set handed to FontRequest.
                    certificates.add(signature.toByteArray())
                }
                val certificateSets = Collections.singletonList<List<ByteArray>>(certificates)
                FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets)
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is logged through Log.wtf and yields a null request instead of
                // an exception.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                null
            }
        } else {
            null
        }
    // Null here means either that no system provider was found or that its package could not be
    // resolved.
    return if (fontRequest != null) FontRequestEmojiCompatConfig(context, fontRequest) else null
}

/**
 * Checks the loggable level for the caller's own tag, unlike the ServiceConnection helpers, which
 * use a fixed tag.
 */
fun logDebug(tag: String?, message: String) {
    if (Log.isLoggable(tag, Log.DEBUG)) {
        Log.d(tag, message)
    }
}

// Decodes an image and applies the rotation stored in its EXIF data.
@Throws(IOException::class)
fun decodeRotatedBitmap(data: ByteArray, length: Int): Bitmap {
    // The bitmap is decoded from the first length bytes only, whereas ExifInterface reads its
    // stream over the whole data array. A null decode result throws the exception that
    // ExceptionHelper.withMessage builds from an IllegalStateException.
    val bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
        ?: throw ExceptionHelper.withMessage(IllegalStateException(), "Could not decode image data")
    val exif = ByteArrayInputStream(data).use { stream -> ExifInterface(stream) }
    val rotation = exif.getRotationDegrees()
    if (rotation != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        // The rotated copy is a new bitmap drawn through the matrix with filtering off; for a
        // 90-degree rotation, a 400 by 300 image comes out 300 by 400. A rotation of 0 returns the
        // decoded bitmap unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}

/**
 * Undoes zigzag encoding, which stores small negative numbers as small unsigned ones: 0 gives 0, 1
 * gives -1, 2 gives 1 and 3 gives -2. The ushr is a logical shift, so the top bit does not smear,
 * and -(value and 1) is either all zero bits or all one bits, which flips the result for odd
 * inputs.
 */
fun decodeZigZag32(value: Int): Int = -(value and 1) xor (value ushr 1)

/**
 * The same zigzag decoding at 64 bits; for example, 4 gives 2 and 5 gives -3.
 */
fun decodeZigZag64(value: Long): Long = -(value and 1L) xor (value ushr 1)

/**
 * Error-level counterpart of logWarningWithException without a throwable; it writes only when the
 * "ServiceConnection" tag allows errors.
 */
private fun logError(message: String) {
    if (Log.isLoggable("ServiceConnection", Log.ERROR)) {
        Log.e("ServiceConnection", message)
    }
}

/**
 * Like logError, but it can attach a throwable's stack trace.
 */
fun logErrorWithException(
    message: String?,
    exception: Exception?,
) {
    // Both message and exception may be null.
    if (Log.isLoggable("ServiceConnection", Log.ERROR)) {
        Log.e("ServiceConnection", message, exception)
    }
}

// Escapes bytes the way C-like string literals do.
fun escapeBytes(input: ByteString): String {
    // The capacity is the input size, which equals the output length when no byte needs escaping;
    // escapes only grow the builder.
    val builder = StringBuilder(input.size())
    for (i in 0 until input.size()) {
        // byteAt returns a signed Byte, so b ranges from -128 to 127. Every byte of 0x80 or above
        // arrives negative, fails the printable test and takes the octal branch.
        val b = input.byteAt(i).toInt()
        when (b) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                // Printable ASCII, 32 to 126, is copied as is.
                if (b >= 32 && b <= 126) {
                    builder.append(b.toChar())
                } else {
                    // Three-digit octal escape.
                    builder.append('\\')
                    // Three octal digits cover eight bits: the first takes bits 6 and 7 via "and
                    // 3", the next two take three bits each, and adding 48 turns 0..7 into digit
                    // characters. For example, byte 0x01 becomes \001 and byte 0xFF (b = -1)
                    // becomes \377.
                    builder.append((((b ushr 6) and 3) + 48).toChar())
                    builder.append((((b ushr 3) and 7) + 48).toChar())
                    builder.append(((b and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

/**
 * Hands 3, this executor, tag and block to a FutureResolver and returns the ListenableFuture that
 * SharedHelpers.futureFromResolver creates from it.
 */
fun TaskExecutor.runAsFuture(tag: String, block: () -> Any?): ListenableFuture<*> {
    return SharedHelpers.futureFromResolver(FutureResolver(3, this, tag, block))
}

fun activeEnergyBurnedRecordFromList(list: List<Any?>): ActiveEnergyBurnedRecordDto {
    // The list is positional, in ActiveEnergyBurnedRecordDto's wire order: value, endTime, id, metadata,
    // startTime, endZoneOffset, startZoneOffset (local names swapped, slots right). A shorter list or a wrong type throws.
    val value = list[0] as Double
    // The constructor takes value, startTime, endTime, metadata, the two zone offsets and finally
    // id, so slots 1 and 4 feed startTime and endTime and slot 2 feeds id. A null in slot 0, 1, 3
    // or 4 fails its non-null cast.
    val startTime = list[1] as Long
    val id = list[2] as String?
    val metadata = list[3] as MetadataDto
    val endTime = list[4] as Long
    val startZoneOffset = list[5] as Long?
    val endZoneOffset = list[6] as Long?
    return ActiveEnergyBurnedRecordDto(value, startTime, endTime, metadata, startZoneOffset, endZoneOffset, id)
}

fun hydrationRecordFromList(list: List<Any?>): HydrationRecordDto {
    // The order (HydrationRecordDto's wire order) differs from the active energy burned list: id, startTime, endTime,
    // metadata, value, startZoneOffset, endZoneOffset.
    val id = list[0] as String?
    val startTime = list[1] as Long
    val endTime = list[2] as Long
    val metadata = list[3] as MetadataDto
    // The DTO constructor argument order is the same as for the active energy burned record; only
    // the list slots differ, with value at slot 4 here.
    val value = list[4] as Double
    val startZoneOffset = list[5] as Long?
    val endZoneOffset = list[6] as Long?
    return HydrationRecordDto(value, startTime, endTime, metadata, startZoneOffset, endZoneOffset, id)
}

/**
 * The slot order here is id, startTime, endTime, the two zone offsets, metadata and samples, which
 * puts the offsets before metadata, unlike the two readers above.
 */
@Suppress("UNCHECKED_CAST")
fun stepsCadenceSeriesRecordFromList(list: List<Any?>): StepsCadenceSeriesRecordDto {
    val id = list[0] as String?
    val startTime = list[1] as Long
    val endTime = list[2] as Long
    val startZoneOffset = list[3] as Long?
    val endZoneOffset = list[4] as Long?
    val metadata = list[5] as MetadataDto
    // Only the container type is checked; the elements of samples pass through unchecked and
    // unconverted.
    val samples = list[6] as List<Any?>
    return StepsCadenceSeriesRecordDto(startTime, endTime, metadata, startZoneOffset, endZoneOffset, id, samples)
}

/**
 * Gives one accessor across DTOs that name their identifier either id or recordId. Because of the
 * else branch, the compiler does not flag a new BaseRecordDto subtype that has no branch here, and
 * such a DTO throws NoWhenBranchMatchedException at run time.
 */
fun BaseRecordDto.getRecordId(): String? {
    return when (this) {
        is ActiveEnergyBurnedRecordDto -> this.id
        is ActivityIntensityRecordDto -> this.id
        is BasalBodyTemperatureRecordDto -> this.recordId
        is BasalMetabolicRateRecordDto -> this.recordId
        is BloodGlucoseRecordDto -> this.recordId
        is BloodPressureRecordDto -> this.recordId
        is BodyFatPercentageRecordDto -> this.recordId
        is CyclingPedalingCadenceRecordDto -> this.id
        is StepsCadenceSeriesRecordDto -> this.recordId
        is ElevationGainedRecordDto -> this.id
        is ExerciseSessionRecordDto -> this.id
        is FloorsClimbedRecordDto -> this.id
        is HeartRateSeriesRecordDto -> this.recordId
        is HeightRecordDto -> this.id
        is HydrationRecordDto -> this.id
        is LeanBodyMassRecordDto -> this.id
        is OvulationTestRecordDto -> this.id
        is OxygenSaturationRecordDto -> this.id
        is PowerRecordDto -> this.id
        is RespiratoryRateRecordDto -> this.id
        is RestingHeartRateRecordDto -> this.id
        is SleepSessionRecordDto -> this.id
        is SpeedSeriesRecordDto -> this.recordId
        is StepsRecordDto -> this.recordId
        is DistanceRecordDto -> this.id
        is TotalEnergyBurnedRecordDto -> this.recordId
        is Vo2MaxRecordDto -> this.recordId
        is WeightRecordDto -> this.recordId
        is WheelchairPushesRecordDto -> this.id
        is IntermenstrualBleedingRecordDto -> this.id
        is SexualActivityRecordDto -> this.id
        is BoneMassRecordDto -> this.id
        is SkinTemperatureDeltaSeriesRecordDto -> this.id
        is BodyTemperatureRecordDto -> this.id
        is BodyWaterMassRecordDto -> this.id
        is CervicalMucusRecordDto -> this.id
        is HeartRateVariabilityRmssdRecordDto -> this.id
        is MenstruationFlowRecordDto -> this.id
        is MenstruationPeriodRecordDto -> this.id
        is MindfulnessSessionRecordDto -> this.id
        is NutritionRecordDto -> this.id
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Bundle.getBundle yields null both for a missing key and for a value of another type, and both
 * cases throw IllegalArgumentException naming the key.
 */
fun getSavedStateBundle(bundle: Bundle, key: String): Bundle {
    return bundle.getBundle(key)
        ?: throw IllegalArgumentException(
            "No valid saved state was found for the key '" + key +
                "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.",
        )
}

/**
 * Hands context, CoroutineStart.DEFAULT and block to a FutureResolver and returns the
 * ListenableFuture that SharedHelpers.futureFromResolver makes from it.
 */
fun launchFuture(context: CoroutineContext, block: (Any?, Any?) -> Any?): ListenableFuture<*> {
    return SharedHelpers.futureFromResolver(FutureResolver(context, CoroutineStart.DEFAULT, block))
}

/**
 * Formats the same way as formatLenient, but the template may be null: Kotlin's toString on a null
 * reference yields "null", so lenientFormat(null, 1) returns "null [1]".
 */
@Suppress("UNCHECKED_CAST")
fun lenientFormat(template: String?, vararg args: Any?): String {
    val text = template.toString()
    val values = args as Array<Any?>
    // Turn every argument into text, tolerating a failing toString().
    for (index in values.indices) {
        val value = values[index]
        values[index] =
            if (value == null) {
                "null"
            } else {
                try {
                    value.toString()
                } catch (e: Exception) {
                    val objectName = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for " + objectName, e)
                    StringBuilder("<").append(objectName).append(" threw ").append(e.javaClass.name).append(">")
                        .toString()
                }
            }
    }
    val builder = StringBuilder(values.size * 16 + text.length)
    var argIndex = 0
    var start = 0
    while (argIndex < values.size) {
        val placeholder = text.indexOf("%s", start)
        if (placeholder == -1) {
            break
        }
        builder.append(text, start, placeholder)
        builder.append(values[argIndex])
        start = placeholder + 2
        argIndex++
    }
    builder.append(text, start, text.length)
    // Arguments without a placeholder are appended in brackets.
    if (argIndex < values.size) {
        builder.append(" [")
        builder.append(values[argIndex])
        for (index in argIndex + 1 until values.size) {
            builder.append(", ")
            builder.append(values[index])
        }
        builder.append(']')
    }
    return builder.toString()
}

/**
 * Resolves the repository from the default FirebaseApp on first use, then refreshes the session
 * only once the repository reports itself initialized; when it is not yet initialized the call
 * does nothing, and a later call checks again.
 */
fun refreshSharedSession() {
    try {
        // A lookup that throws leaves the field unassigned, so the next call tries again; once the
        // field is assigned, later calls skip the lookup.
        if (!::sharedSessionRepository.isInitialized) {
            val app = FirebaseApp.getInstance()
            app.name // getName() runs FirebaseApp's own (private) checkNotDeleted.
            // The cast to SessionsComponentImpl throws ClassCastException if the component has
            // another implementation, and the catch below absorbs that too.
            sharedSessionRepository =
                (app.get(SessionsComponent::class.java) as SessionsComponentImpl).sharedSessionRepositoryProvider.get()
        }
        // Exceptions from the lookup and from refreshSession() are all swallowed by the catch below.
        if (sharedSessionRepository.initialized) {
            sharedSessionRepository.refreshSession()
            return
        }
    } catch (e: Exception) {
        // Session updates are best effort; failures are ignored.
    }
}

/**
 * Emits the cues shown at event index for the span up to the next event. For example, with event
 * times 0, 1000, 1000 and 3000, index 1 has a zero span and emits nothing, and index 2 emits its
 * cues with duration 2000. Empty cue lists are never emitted.
 */
fun emitCuesForEvent(subtitle: Subtitle, index: Int, consumer: Consumer<CuesWithTiming>) {
    val eventTime = subtitle.getEventTime(index)
    val cues = subtitle.getCues(eventTime)
    if (!cues.isEmpty()) {
        // A non-empty last event has no following event to end it, so it throws
        // IllegalStateException instead of emitting an open-ended cue.
        if (index == subtitle.getEventTimeCount() - 1) {
            throw IllegalStateException()
        }
        // The duration uses the next event's time, and the check above guarantees that index + 1
        // exists.
        val duration = subtitle.getEventTime(index + 1) - subtitle.getEventTime(index)
        if (duration > 0L) {
            consumer.accept(CuesWithTiming(cues, eventTime, duration))
        }
    }
}

/**
 * Runs block directly in the calling thread, without dispatching, as the body of coroutine, and
 * turns its outcome into the coroutine's completion. It returns the final state, throws the
 * failure cause, or returns COROUTINE_SUSPENDED when the block suspended or the coroutine still
 * waits for children. alwaysRethrow controls whether a timeout of this same coroutine still
 * throws.
 */
fun startUndispatched(
    coroutine: ScopedCoroutine<*>,
    alwaysRethrow: Boolean,
    receiver: ScopedCoroutine<*>,
    block: (Any?, Any?) -> Any?,
): Any? {
    var result: Any?
    try {
        result =
            if (block !is ContinuationBase) {
                androidx.work.impl.ConversionUtils.startUninterceptedOrReturn(block, receiver, coroutine)
            } else {
                block.invoke(receiver, coroutine)
            }
    } catch (e: DispatchFailedException) {
        // A dispatch failure completes the coroutine through makeCompleting instead of
        // makeCompletingOnce and rethrows the cause at once; the DispatchFailedException wrapper
        // itself is dropped.
        coroutine.makeCompleting(CompletedExceptionallyState(e.cause, false))
        throw e.cause
    } catch (e: Throwable) {
        // Any other failure becomes the block's result as a CompletedExceptionallyState. It then goes through
        // makeCompletingOnce like a normal outcome.
        result = CompletedExceptionallyState(e, false)
    }
    // A block that suspended is not completed here; the function just returns COROUTINE_SUSPENDED.
    if (result !== COROUTINE_SUSPENDED) {
        val state = coroutine.makeCompletingOnce(result)
        // When makeCompletingOnce returns COMPLETING_WAITING_CHILDREN, the caller also gets COROUTINE_SUSPENDED.
        if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
            coroutine.afterCompletionUndispatched()
            if (state is CompletedExceptionallyState) {
                // With alwaysRethrow set, every exceptional state throws its cause, timeouts
                // included.
                if (!alwaysRethrow) {
                    val cause = state.cause
                    // A timeout of this very coroutine yields the block's own result.
                    if (cause is CoroutineTimeoutException && cause.coroutine === coroutine) {
                        if (result is CompletedExceptionallyState) {
                            throw result.cause
                        }
                        return result
                    }
                }
                throw state.cause
            }
            // A completion that is not exceptional returns its state through JobStates.unboxState.
            return JobStates.unboxState(state)
        }
    }
    return COROUTINE_SUSPENDED
}

/**
 * Tries each AggregationTypeMaps table in the written order and returns the first hit, so if a
 * metric appeared in two tables the earlier one wins. A metric found in none of them throws
 * IllegalArgumentException naming its metricKey.
 */
fun AggregateMetric<*>.toAggregationType(): AggregationType<*> =
    AggregationTypeMaps.DOUBLE_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.DURATION_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.ENERGY_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.GRAMS_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.LENGTH_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.LONG_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.KILOGRAMS_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.POWER_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.PRESSURE_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.TEMPERATURE_DELTA_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.VELOCITY_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.VOLUME_AGGREGATION_METRIC_TYPE_MAP[this]
        ?: AggregationTypeMaps.NEWER_RELEASE_METRIC_TYPE_MAP[this]
        ?: throw IllegalArgumentException("Unsupported aggregation type " + this.metricKey)

/**
 * Emits the subtitle's cue spans from options.startTimeUs onward, then, when outputAllCues is set,
 * the spans before it. For example, with event times 0, 1000 and 2000 and a start of 1500, it
 * first emits the cues active at 1500 with duration 500, then event 2; with outputAllCues it then
 * emits event 0 and finally the leading part of the split span, from 1000 with duration 500.
 */
fun emitAllCues(subtitle: Subtitle, options: SubtitleParser.OutputOptions, consumer: Consumer<CuesWithTiming>) {
    val startTimeUs = options.startTimeUs
    var startIndex: Int
    // TIME_UNSET means no start time: every event from index 0 is emitted and no span is split.
    if (startTimeUs == C.TIME_UNSET) {
        startIndex = 0
    } else {
        // getNextEventTimeIndex gives the first event strictly after startTimeUs, or -1 when none
        // remains; -1 is mapped to the event count, so the forward loop below runs zero times.
        startIndex = subtitle.getNextEventTimeIndex(startTimeUs)
        if (startIndex == -1) {
            startIndex = subtitle.getEventTimeCount()
        }
        // An event exactly at startTimeUs is included by stepping back one; with events 0, 1000
        // and 2000 and a start of 1000, the index goes from 2 to 1.
        if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == startTimeUs) {
            startIndex--
        }
    }
    var emittedPartial = false
    // A start that falls strictly inside a span splits it: the part from startTimeUs to the next
    // event is emitted first, with the cues active at startTimeUs.
    if (startTimeUs != C.TIME_UNSET && startIndex < subtitle.getEventTimeCount()) {
        val cues = subtitle.getCues(startTimeUs)
        val nextEventTime = subtitle.getEventTime(startIndex)
        if (!cues.isEmpty()) {
            if (startTimeUs < nextEventTime) {
                consumer.accept(CuesWithTiming(cues, startTimeUs, nextEventTime - startTimeUs))
                emittedPartial = true
            }
        }
    }
    // Each event from startIndex to the end goes through emitCuesForEvent, which skips empty and
    // zero-length spans.
    for (index in startIndex until subtitle.getEventTimeCount()) {
        emitCuesForEvent(subtitle, index, consumer)
    }
    if (options.outputAllCues) {
        if (emittedPartial) {
            // Stepping back excludes the split span, so it is not emitted whole; its leading part,
            // from its event time up to startTimeUs, is emitted after the loop.
            startIndex--
        }
        for (index in 0 until startIndex) {
            emitCuesForEvent(subtitle, index, consumer)
        }
        if (emittedPartial) {
            consumer.accept(
                CuesWithTiming(
                    subtitle.getCues(startTimeUs),
                    subtitle.getEventTime(startIndex),
                    startTimeUs - subtitle.getEventTime(startIndex),
                ),
            )
        }
    }
}

/**
 * Converts a Location into a string-keyed map; null yields null. latitude, longitude, timestamp
 * and is_mocked are always present, while every other key appears only when the Location reports
 * that field. Later writes to the same key win, which matters for altitude and altitude_accuracy
 * below.
 */
fun locationToMap(location: Location?): HashMap<String, Any>? {
    if (location == null) {
        return null
    }
    val map = HashMap<String, Any>()
    map["latitude"] = location.latitude
    map["longitude"] = location.longitude
    map["timestamp"] = location.time
    map["is_mocked"] = location.isMock
    // Values land as mixed boxed types: altitude, accuracy, heading and speed are Double, whereas
    // altitude_accuracy and heading_accuracy keep the Float their getters return.
    if (location.hasAltitude()) {
        map["altitude"] = location.altitude
    }
    if (location.hasVerticalAccuracy()) {
        map["altitude_accuracy"] = location.verticalAccuracyMeters
    }
    if (location.hasAccuracy()) {
        map["accuracy"] = location.accuracy.toDouble()
    }
    if (location.hasBearing()) {
        map["heading"] = location.bearing.toDouble()
    }
    if (location.hasBearingAccuracy()) {
        map["heading_accuracy"] = location.bearingAccuracyDegrees
    }
    if (location.hasSpeed()) {
        map["speed"] = location.speed.toDouble()
    }
    if (location.hasSpeedAccuracy()) {
        map["speed_accuracy"] = location.speedAccuracyMetersPerSecond.toDouble()
    }
    // Extra keys, when present, replace altitude and add satellite counts, all read as Double. The
    // API 34 check sits inside this block, so a Location without extras never gets its
    // mean-sea-level altitude here. For example, an ellipsoid altitude of 120, an extras value of
    // 80 and a platform mean-sea-level altitude of 78 on API 34 end with altitude 78.
    val extras = location.extras
    if (extras != null) {
        if (extras.containsKey("geolocator_mslAltitude")) {
            map["altitude"] = extras.getDouble("geolocator_mslAltitude")
        }
        if (extras.containsKey("geolocator_mslSatelliteCount")) {
            map["gnss_satellite_count"] = extras.getDouble("geolocator_mslSatelliteCount")
        }
        if (extras.containsKey("geolocator_mslSatellitesUsedInFix")) {
            map["gnss_satellites_used_in_fix"] = extras.getDouble("geolocator_mslSatellitesUsedInFix")
        }
        // On API 34 and later, a platform mean-sea-level altitude overrides both earlier altitude
        // values, and its accuracy, when reported, replaces the vertical accuracy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && location.hasMslAltitude()) {
            map["altitude"] = location.mslAltitudeMeters
            if (location.hasMslAltitudeAccuracy()) {
                map["altitude_accuracy"] = location.mslAltitudeAccuracyMeters
            }
        }
    }
    return map
}

/**
 * Turns a permission request DTO into an Android permission string. A health data request picks
 * the record class for its DataType, the same pairing that toRecordClass uses, and asks
 * SharedHelpers for the read or write permission of that class; for example, STEPS with WRITE uses
 * writePermission(StepsRecord::class). Feature and exercise route requests are matched by enum
 * ordinal, so reordering those enum entries changes which permission is returned. Any other
 * subtype throws NoWhenBranchMatchedException.
 */
fun BasePermissionDto.toPermission(): String {
    return when (this) {
        is HealthDataPermissionRequestDto -> {
            val accessType = this.accessType
            when (this.healthDataType) {
                // Neither when level here has an else branch, so each DataType needs a branch and
                // each branch must cover READ and WRITE; adding an entry to either enum breaks
                // compilation until this is updated.
                DataType.ACTIVITY_INTENSITY ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(ActivityIntensityRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(ActivityIntensityRecord::class)
                    }

                DataType.BASAL_BODY_TEMPERATURE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BasalBodyTemperatureRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BasalBodyTemperatureRecord::class)
                    }

                DataType.BASAL_METABOLIC_RATE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BasalMetabolicRateRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BasalMetabolicRateRecord::class)
                    }

                DataType.BLOOD_GLUCOSE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BloodGlucoseRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BloodGlucoseRecord::class)
                    }

                DataType.BLOOD_PRESSURE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BloodPressureRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BloodPressureRecord::class)
                    }

                DataType.BODY_FAT_PERCENTAGE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BodyFatRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BodyFatRecord::class)
                    }

                DataType.CYCLING_PEDALING_CADENCE_SERIES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(CyclingPedalingCadenceRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(CyclingPedalingCadenceRecord::class)
                    }

                DataType.DISTANCE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(DistanceRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(DistanceRecord::class)
                    }

                DataType.ELEVATION_GAINED ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(ElevationGainedRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(ElevationGainedRecord::class)
                    }

                DataType.EXERCISE_SESSION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(ExerciseSessionRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(ExerciseSessionRecord::class)
                    }

                DataType.FLOORS_CLIMBED ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(FloorsClimbedRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(FloorsClimbedRecord::class)
                    }

                DataType.HEART_RATE_SERIES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(HeartRateRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(HeartRateRecord::class)
                    }

                DataType.HEIGHT ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(HeightRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(HeightRecord::class)
                    }

                DataType.HYDRATION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(HydrationRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(HydrationRecord::class)
                    }

                DataType.LEAN_BODY_MASS ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(LeanBodyMassRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(LeanBodyMassRecord::class)
                    }

                DataType.OVULATION_TEST ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(OvulationTestRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(OvulationTestRecord::class)
                    }

                DataType.OXYGEN_SATURATION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(OxygenSaturationRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(OxygenSaturationRecord::class)
                    }

                DataType.POWER_SERIES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(PowerRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(PowerRecord::class)
                    }

                DataType.RESPIRATORY_RATE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(RespiratoryRateRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(RespiratoryRateRecord::class)
                    }

                DataType.RESTING_HEART_RATE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(RestingHeartRateRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(RestingHeartRateRecord::class)
                    }

                DataType.SLEEP_SESSION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(SleepSessionRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(SleepSessionRecord::class)
                    }

                DataType.SPEED_SERIES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(SpeedRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(SpeedRecord::class)
                    }

                DataType.STEPS ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(StepsRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(StepsRecord::class)
                    }

                DataType.STEPS_CADENCE_SERIES_RECORD ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(StepsCadenceRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(StepsCadenceRecord::class)
                    }

                DataType.TOTAL_CALORIES_BURNED ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(TotalCaloriesBurnedRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(TotalCaloriesBurnedRecord::class)
                    }

                DataType.VO2MAX ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(Vo2MaxRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(Vo2MaxRecord::class)
                    }

                DataType.WEIGHT ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(WeightRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(WeightRecord::class)
                    }

                DataType.WHEELCHAIR_PUSHES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(WheelchairPushesRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(WheelchairPushesRecord::class)
                    }

                DataType.INTERMENSTRUAL_BLEEDING ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(IntermenstrualBleedingRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(IntermenstrualBleedingRecord::class)
                    }

                DataType.SEXUAL_ACTIVITY ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(SexualActivityRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(SexualActivityRecord::class)
                    }

                DataType.ACTIVE_CALORIES_BURNED ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(ActiveCaloriesBurnedRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(ActiveCaloriesBurnedRecord::class)
                    }

                DataType.BONE_MASS ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BoneMassRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BoneMassRecord::class)
                    }

                DataType.SKIN_TEMPERATURE_DELTA_SERIES ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(SkinTemperatureRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(SkinTemperatureRecord::class)
                    }

                DataType.BODY_TEMPERATURE ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BodyTemperatureRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BodyTemperatureRecord::class)
                    }

                DataType.BODY_WATER_MASS ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(BodyWaterMassRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(BodyWaterMassRecord::class)
                    }

                DataType.CERVICAL_MUCUS ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(CervicalMucusRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(CervicalMucusRecord::class)
                    }

                DataType.HEART_RATE_VARIABILITY_RMSSD ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(HeartRateVariabilityRmssdRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(HeartRateVariabilityRmssdRecord::class)
                    }

                DataType.MENSTRUAL_FLOW_INSTANT ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(MenstruationFlowRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(MenstruationFlowRecord::class)
                    }

                DataType.MENSTRUATION_PERIOD ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(MenstruationPeriodRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(MenstruationPeriodRecord::class)
                    }

                DataType.MINDFULNESS_SESSION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(MindfulnessSessionRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(MindfulnessSessionRecord::class)
                    }

                DataType.NUTRITION ->
                    when (accessType) {
                        AccessType.READ -> SharedHelpers.readPermission(NutritionRecord::class)
                        AccessType.WRITE -> SharedHelpers.writePermission(NutritionRecord::class)
                    }
            }
        }

        is HealthPlatformFeaturePermissionRequest ->
            when (this.feature.ordinal) {
                // Ordinal 0 maps to background reads and ordinal 1 to reading history; any further
                // feature entry throws.
                0 -> "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"
                1 -> "android.permission.health.READ_HEALTH_DATA_HISTORY"
                else -> throw NoWhenBranchMatchedException()
            }

        is ExerciseRoutePermissionRequestDto ->
            when (this.accessType.ordinal) {
                // Ordinal 0 asks to read exercise routes and ordinal 1 to write them.
                0 -> "android.permission.health.READ_EXERCISE_ROUTES"
                1 -> "android.permission.health.WRITE_EXERCISE_ROUTE"
                else -> throw NoWhenBranchMatchedException()
            }

        else -> throw NoWhenBranchMatchedException()
    }
}
