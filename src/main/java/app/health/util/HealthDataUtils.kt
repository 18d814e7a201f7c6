/*
 * Gathers unrelated static helpers behind one abstract base whose only instance method checks a
 * metadata buffer's layout and passes it to a subclass decoder. The helpers fall into groups:
 * reflective lookups, Bundle reads that choose an API by SDK level, positional list decoders and
 * converters between health DTOs and Health Connect records, string formatting and escaping,
 * bit-stream readers, media request builders, and small bridges for futures, files, input hints,
 * work operations and lazy values. The only shared state is the three reflection handles in the
 * companion, which stay null until initScaleRotateReflection fills them, so callers must run it
 * before reading them. The bit-stream skippers get their entry counts from readBoundedVarInt.
 */
package app.health.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import android.widget.TextView
import androidx.health.platform.client.proto.RequestProto.DeleteDataRangeRequest
import androidx.media3.common.util.ParsableBitArray
import com.google.common.collect.ImmutableMap
import androidx.core.os.BundleCompat
import util.DtoUtils
import androidx.health.connect.client.impl.converters.time.toProto
import androidx.media3.datasource.DataSpec
import androidx.media3.extractor.metadata.MetadataInputBuffer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.NoWhenBranchMatchedException
import java.util.concurrent.Executor
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackOptions
import kotlin.coroutines.resume
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.time.Instant
import java.time.ZoneOffset
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resumeWithException
import androidx.concurrent.futures.DirectExecutor
import androidx.health.connect.client.impl.converters.datatype.toDataType
import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.dash.manifest.RangedUri
import com.google.common.math.IntMath
import androidx.media3.common.Metadata
import androidx.media3.common.util.Assertions
import app.health.dto.ActivityIntensityRecordDto
import app.health.dto.HeartRateVariabilityRmssdRecordDto
import app.health.dto.MetadataDto
import app.health.dto.TotalEnergyBurnedRecordDto
import app.health.dto.MindfulnessSessionRecordDto
import app.health.dto.MindfulnessSessionTypeDto
import app.health.dto.ExerciseRouteLocationDto
import app.health.dto.ActiveEnergyBurnedRecordDto
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.ActivityIntensityRecord
import kotlinx.serialization.descriptors.capturedKClass
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.google.common.util.concurrent.Uninterruptibles
import androidx.health.connect.client.time.TimeRangeFilter
import tracing.TracedTask
import wrapping.WrappedDescriptor
import androidx.appcompat.widget.WithHint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * Subclasses supply decodeWithBuffer; decode is the entry point that validates the buffer and
 * returns whatever Metadata the subclass builds.
 */
abstract class HealthDataUtils {

    open fun decode(buffer: MetadataInputBuffer): Metadata {
        // A buffer whose data was never set throws NullPointerException here.
        val data = buffer.data!!
        // Requires reading to start at position 0 of an array-backed buffer with zero array
        // offset, so index i of data.array() is byte i of the payload; any other layout throws
        // IllegalArgumentException before the subclass runs.
        Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return decodeWithBuffer(buffer, data)
    }

    /**
     * decode passes buffer.data here as byteBuffer once its layout check has passed, so
     * implementations see position 0 and a zero array offset.
     */
    abstract fun decodeWithBuffer(buffer: MetadataInputBuffer, byteBuffer: ByteBuffer): Metadata

    companion object {

        /**
         * Handle for the builder's setRotationDegrees(float); null until initScaleRotateReflection
         * runs, and writable by any caller.
         */
        @JvmField
        var setRotationDegreesMethod: Method? = null

        @JvmField
        var scaleRotateBuilderCtor: Constructor<*>? = null

        @JvmField
        var buildMethod: Method? = null

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Loads the class through WebView's own class loader without running its static
         * initializers (the false argument), then calls its static no-argument
         * createWebViewProviderFactory, hence the null receiver. Reflection failures surface as
         * the declared exceptions; a result of another type fails the cast with
         * ClassCastException.
         */
        fun loadWebViewProviderFactory(): InvocationHandler {
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                WebView.getWebViewClassLoader()
            )
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        // Falls back to an empty set when the API is missing or returns anything but code point arrays.
        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> =
            runCatching {
                (Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet")
                    .invoke(null) as Set<*>?)
                    ?.takeIf { it.all { element -> element is IntArray } }
                    ?: Collections.EMPTY_SET
            }.getOrDefault(Collections.EMPTY_SET)

        /**
         * From API 34 the typed BundleCompat read is used with Parcelable as the element class;
         * earlier releases use the deprecated untyped getter.
         */
        @JvmStatic
        fun getParcelableArrayCompat(
            bundle: Bundle,
            key: String
        ): Array<Parcelable>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleCompat.getParcelableArray(bundle, key, Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelableArray(key)
            }

        @JvmStatic
        fun getParcelableCompat(
            bundle: Bundle,
            key: String,
            clazz: Class<*>
        ): Any? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                BundleCompat.getParcelable(bundle, key, clazz)
            } else {
                // Before API 34 the value is read untyped and turned into null unless it is an
                // instance of clazz, so a value of the wrong type reads like a missing key.
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>(key)?.takeIf { clazz.isInstance(it) }
            }

        /**
         * Bytes compare as signed, so 0x80 through 0xBF are -128 through -65 and give false, while
         * 0x41 (65) or 0xC3 (-61) give true; in UTF-8 the false range is exactly the continuation
         * bytes.
         */
        @JvmStatic
        fun isNotTrailingByte(b: Byte): Boolean = b > -65

        /**
         * The request names exactly one data type, converted from the record class, and one time
         * spec converted from the filter.
         */
        @JvmStatic
        fun buildDeleteDataRangeRequest(dataTypeKC: KClass<out Record>, timeRangeFilter: TimeRangeFilter): DeleteDataRangeRequest {
            val builder = DeleteDataRangeRequest.newBuilder()
            // Each setter writes into the builder; build() makes the request message.
            builder.addDataType(dataTypeKC.toDataType())
            builder.setTimeSpec(timeRangeFilter.toProto())
            return builder.build()
        }

        @JvmStatic
        fun decodeTotalEnergyBurnedRecordDto(list: List<*>): TotalEnergyBurnedRecordDto {
            // Reads by fixed position: 0 id, 1 metadata, 2 and 3 start and end millis, 4 and 5
            // optional offsets in seconds, 6 kilocalories; the constructor takes kilocalories
            // first. Each cast checks the exact boxed type, so an Integer where a Long is expected
            // throws ClassCastException, a null in a non-nullable slot throws, and fewer than
            // seven elements throws IndexOutOfBoundsException.
            val recordId = list[0] as String?
            val metadata = list[1] as MetadataDto
            val startTimeMillis = list[2] as Long
            val endTimeMillis = list[3] as Long
            val startZoneOffsetSeconds = list[4] as Long?
            val endZoneOffsetSeconds = list[5] as Long?
            val kilocalories = list[6] as Double
            return TotalEnergyBurnedRecordDto(
                kilocalories,
                startTimeMillis,
                endTimeMillis,
                metadata,
                startZoneOffsetSeconds,
                endZoneOffsetSeconds,
                recordId
            )
        }

        @JvmStatic
        fun decodeExerciseRouteLocationDto(list: List<*>): ExerciseRouteLocationDto {
            // Index order matches the constructor: time, latitude, longitude, then three optional
            // values in metres; numeric slots must already hold Long or Double, so an Integer
            // latitude fails the cast.
            val timeMillis = list[0] as Long
            val latitude = list[1] as Double
            val longitude = list[2] as Double
            val altitudeMeters = list[3] as Double?
            val horizontalAccuracyMeters = list[4] as Double?
            val verticalAccuracyMeters = list[5] as Double?
            return ExerciseRouteLocationDto(timeMillis, latitude, longitude, altitudeMeters, horizontalAccuracyMeters, verticalAccuracyMeters)
        }

        @JvmStatic
        fun decodeActiveEnergyBurnedRecordDto(list: List<*>): ActiveEnergyBurnedRecordDto {
            // This layout differs from the total-energy one: kilocalories are at 0, end time
            // precedes start time, and the end offset at 5 precedes the start offset at 6.
            val kilocalories = list[0] as Double
            val endTimeMillis = list[1] as Long
            val recordId = list[2] as String?
            val metadata = list[3] as MetadataDto
            val startTimeMillis = list[4] as Long
            val endZoneOffsetSeconds = list[5] as Long?
            val startZoneOffsetSeconds = list[6] as Long?
            return ActiveEnergyBurnedRecordDto(
                kilocalories,
                endTimeMillis,
                startTimeMillis,
                metadata,
                endZoneOffsetSeconds,
                startZoneOffsetSeconds,
                recordId
            )
        }

        @JvmStatic
        fun decodeMindfulnessSessionRecordDto(list: List<*>): MindfulnessSessionRecordDto {
            // Indices 0-5 follow the TotalEnergyBurnedRecordDto layout. The session type at index 6 must be
            // non-null.
            val recordId = list[0] as String?
            val metadata = list[1] as MetadataDto
            val startTimeMillis = list[2] as Long
            val endTimeMillis = list[3] as Long
            val startZoneOffsetSeconds = list[4] as Long?
            val endZoneOffsetSeconds = list[5] as Long?
            val sessionType = list[6] as MindfulnessSessionTypeDto
            // Title and notes may be null, but both slots must exist, so the list needs at least
            // nine elements.
            val title = list[7] as String?
            val notes = list[8] as String?
            return MindfulnessSessionRecordDto(
                recordId,
                metadata,
                startTimeMillis,
                endTimeMillis,
                startZoneOffsetSeconds,
                endZoneOffsetSeconds,
                sessionType,
                title,
                notes
            )
        }

        /**
         * Clears slots from the start index up to but not including the end index. from >= to does
         * nothing, and indices outside array throw.
         */
        @JvmStatic
        fun fillNulls(array: Array<Any?>, from: Int, to: Int) {
            (from until to).forEach { i ->
                array[i] = null
            }
        }

        // Replaces each %s in order; surplus arguments are appended in square brackets.
        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // The cast reuses the vararg array itself, and the loop overwrites each slot with its
            // string form, so each argument is converted once before the template is scanned.
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            values.indices.forEach { i ->
                values[i] = when (val value = values[i]) {
                    null -> "null"
                    else -> try {
                        value.toString()
                    } catch (ex: Exception) {
                        // The fallback text is the class name, "@" and the identity hash in hex;
                        // the failure is logged and the argument renders as that text followed by
                        // "threw" and the exception class, inside angle brackets.
                        val lenientToString = value.javaClass.name +
                                "@" +
                                Integer.toHexString(System.identityHashCode(value))

                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(
                                Level.WARNING,
                                "com.google.common.base.Strings",
                                "lenientToString",
                                "Exception during lenientFormat for $lenientToString",
                                ex,
                            )

                        "<$lenientToString threw ${ex.javaClass.name}>"
                    }
                }
            }

            // The capacity guess allows 16 characters per argument beyond the template; it only
            // sizes the first allocation.
            val builder = StringBuilder(template.length + (16 * values.size))
            var templateStart = 0
            var argIndex = 0
            // Each pass consumes one placeholder and one argument and stops when either runs out.
            // Example: "x=%s" with arguments 1 and 2 appends "x=" and "1", moves templateStart to
            // 4, finds no further %s and breaks with argIndex 1.
            while (argIndex < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[argIndex])
                argIndex++
                templateStart = placeholderStart + 2
            }

            // Copies the tail after the last used placeholder; unmatched %s markers stay literal,
            // so "a %s b %s" with the single argument 1 gives "a 1 b %s".
            builder.append(template, templateStart, template.length)

            // Leftover arguments follow in brackets, separated by comma and space, so the earlier
            // example ends as "x=1 [2]".
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])

                (argIndex + 1 until values.size).forEach { i ->
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Renders count elements of array from index start. count = 0 gives "[]".
         */
        @JvmStatic
        fun toStringWithSelfMarker(
            array: Array<Any?>,
            start: Int,
            count: Int,
            self: Any
        ): String =
            StringBuilder(2 + (count * 3)).apply {
                append("[")
                (0 until count).forEach { offset ->
                    append(if (offset > 0) ", " else "")
                    // Reference identity, not equals, finds the owning collection stored inside
                    // itself, and the marker text stands in for it so rendering does not recurse.
                    // Indices start through start + count - 1 must lie inside the array.
                    if (array[start + offset] === self) {
                        append("(this Collection)")
                    } else {
                        append(array[start + offset])
                    }
                }
                append("]")
            }.toString()

        // Escapes quotes, backslashes and control characters; other non-printable bytes become octal escapes.
        @JvmStatic
        fun escapeBytes(bytes: com.google.protobuf.ByteString): String {
            // The starting capacity equals the byte count, which is the output length when nothing
            // needs escaping.
            val builder = StringBuilder(bytes.size())
            var i = 0
            while (i < bytes.size()) {
                // byteAt yields a signed byte, so values 128 to 255 arrive as -128 to -1 and
                // always take the octal branch.
                val b = bytes.byteAt(i).toInt()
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
                        // Only printable ASCII 32 through 126 passes through unchanged; 0-6,
                        // 14-31, 127 and all negative values become a three-digit octal escape.
                        if (b in 32..126) {
                            builder.append(b.toChar())
                        } else {
                            builder.append('\\')
                            // The digits are bits 6-7, 3-5 and 0-2, each turned into a character
                            // '0' to '7' by adding 48. Example: 0 gives \000, 127 gives \177, and
                            // -1 gives \377, since masking after the unsigned shift keeps only low
                            // bits of the sign-extended int.
                            builder.append((((b ushr 6) and 3) + 48).toChar())
                            builder.append((((b ushr 3) and 7) + 48).toChar())
                            builder.append(((b and 7) + 48).toChar())
                        }
                    }
                }
                i++
            }
            return builder.toString()
        }

        @JvmStatic
        suspend fun awaitFutureResult(future: ListenableFuture<*>): Any? {
            try {
                // A finished future is read without suspending; a failed one rethrows its original
                // cause instead of the ExecutionException wrapper, and a cancelled one lets the
                // CancellationException from getUninterruptibly propagate.
                if (future.isDone) {
                    return Uninterruptibles.getUninterruptibly(future)
                }
            } catch (exception: ExecutionException) {
                throw exception.cause!!
            }
            // DirectExecutor runs the listener on whichever thread completes the future.
            return suspendCancellableCoroutine { continuation ->
                future.addListener(
                    Runnable {
                        // Resumes with the value, the unwrapped cause, or a cancellation, as the future ended.
                        if (future.isCancelled) continuation.cancel()
                        else try { continuation.resume(Uninterruptibles.getUninterruptibly(future)) }
                        catch (e: ExecutionException) { continuation.resumeWithException(e.cause!!) }
                    },
                    DirectExecutor.INSTANCE
                )
                // Cancelling the waiting coroutine cancels the future with mayInterruptIfRunning
                // false, so a task already running is not interrupted.
                continuation.invokeOnCancellation {
                    future.cancel(false)
                }
            }
        }

        /**
         * Epoch millis become an Instant, and an optional offset in seconds becomes a ZoneOffset
         * after narrowing to Int, so 3600 gives +01:00; ZoneOffset.ofTotalSeconds throws
         * DateTimeException beyond plus or minus 64800 seconds, and a null offset stays null.
         */
        @JvmStatic
        fun toHeartRateVariabilityRmssdRecord(record: HeartRateVariabilityRmssdRecordDto): HeartRateVariabilityRmssdRecord = HeartRateVariabilityRmssdRecord(
            Instant.ofEpochMilli(record.timeMillis),
            record.zoneOffsetSeconds?.let { seconds ->
                ZoneOffset.ofTotalSeconds(seconds.toInt())
            },
            record.value,
            DtoUtils.toMetadata(
                record.metadata,
                record.id
            )
        )

        @JvmStatic
        fun toActivityIntensityRecord(record: ActivityIntensityRecordDto): ActivityIntensityRecord {
            // The mapping rests on declaration order in the DTO enum: ordinal 0 becomes moderate,
            // 1 vigorous, and any further ordinal throws NoWhenBranchMatchedException, so adding
            // or reordering constants changes or breaks this conversion.
            val activityType = when (record.activityIntensityType.ordinal) {
                0 -> ActivityIntensityRecord.ACTIVITY_INTENSITY_TYPE_MODERATE
                1 -> ActivityIntensityRecord.ACTIVITY_INTENSITY_TYPE_VIGOROUS
                else -> throw NoWhenBranchMatchedException()
            }

            return ActivityIntensityRecord(
                Instant.ofEpochMilli(record.startTime),
                record.startZoneOffsetSeconds?.let { seconds ->
                    ZoneOffset.ofTotalSeconds(seconds.toInt())
                },
                Instant.ofEpochMilli(record.endTime),
                record.endZoneOffsetSeconds?.let { seconds ->
                    ZoneOffset.ofTotalSeconds(seconds.toInt())
                },
                DtoUtils.toMetadata(
                    record.metadata,
                    record.id
                ),
                activityType,
            )
        }

        /**
         * Recurses through any number of nested WrappedDescriptor layers, so a doubly wrapped
         * descriptor still reports the innermost one's class.
         */
        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        fun capturedKClassOf(descriptor: SerialDescriptor): KClass<*>? =
            when (descriptor) {
                is WrappedDescriptor -> capturedKClassOf(descriptor.original)
                // A contextual descriptor carries its class; the library reads it (null for any other).
                else -> descriptor.capturedKClass
            }

        // Reads up to three stages of growing width, each stage only after the previous one was all ones;
        // -1 when too few bits remain.
        @JvmStatic
        fun readBoundedVarInt(
            buffer: ParsableBitArray,
            bits1: Int,
            bits2: Int,
            bits3: Int
        ): Int {
            // Each width must be at most 31 so that 1 shl width stays a positive Int; a larger
            // width throws IllegalArgumentException.
            Assertions.checkArgument(Math.max(Math.max(bits1, bits2), bits3) <= 31)
            val firstMask = (1 shl bits1) - 1
            val secondMask = (1 shl bits2) - 1
            // Throws ArithmeticException if firstMask + secondMask + 2^bits3 overflows Int; that
            // sum exceeds the largest possible result by one, so the additions below cannot
            // overflow.
            IntMath.checkedAdd(IntMath.checkedAdd(firstMask, secondMask), 1 shl bits3)

            return when {
                // Example with widths 5, 8 and 16: a first value below 31 is returned as is; 31
                // triggers an 8-bit read, and 31 + 10 = 41 is returned; a second value of 255 adds
                // a 16-bit read, giving 286 plus that value. Bits read before a -1 stay consumed.
                buffer.bitsLeft() >= bits1 -> run {
                    val first = buffer.readBits(bits1)
                    when {
                        first == firstMask -> {
                            when {
                                buffer.bitsLeft() >= bits2 -> {
                                    val second = buffer.readBits(bits2)
                                    val sum = first + second
                                    when {
                                        second == secondMask -> {
                                            when {
                                                buffer.bitsLeft() >= bits3 -> {
                                                    sum + buffer.readBits(bits3)
                                                }

                                                else -> {
                                                    -1
                                                }
                                            }
                                        }

                                        else -> {
                                            sum
                                        }
                                    }
                                }

                                else -> {
                                    -1
                                }
                            }
                        }

                        else -> {
                            first
                        }
                    }
                }

                else -> {
                    -1
                }
            }
        }

        @JvmStatic
        fun skipSpeakerConfig3d(reader: ParsableBitArray) {
            // mode 0 carries only six more bits, and mode 3 reads just the count and nothing after
            // it.
            val mode = reader.readBits(2)
            var angleBits = 6

            if (mode == 0) {
                reader.skipBits(6)
                return
            }

            var indexBits = 5
            // A varint of 0 means one entry; a -1 from a short buffer gives zero entries, so no
            // entries are read.
            val count = readBoundedVarInt(reader, 5, 8, 16) + 1

            when {
                mode == 1 -> reader.skipBits(7 * count)
                mode == 2 -> {
                    // The flag sets precision for all entries: set gives scale 1 with 7 index bits
                    // and 8 angle bits, clear gives scale 5 with 5 and 6.
                    val flag = reader.readBit()
                    val scale = when {
                        flag -> 1
                        else -> 5
                    }
                    if (flag) {
                        indexBits = 7
                    }
                    if (flag) {
                        angleBits = 8
                    }

                    var index = 0
                    while (index < count) {
                        val angle = when {
                            // A set leading bit marks an entry of seven more bits whose angle
                            // counts as 0 for the check below.
                            reader.readBit() -> {
                                reader.skipBits(7)
                                0
                            }

                            else -> {
                                // Short-circuit: the index field is read only when the two-bit
                                // value is 3, and one more bit follows only if the scaled index is
                                // nonzero.
                                if (reader.readBits(2) == 3 && reader.readBits(indexBits) * scale != 0) {
                                    reader.skipBit()
                                }

                                // Scaling precedes the test, so a raw 36 at scale 5 gives 180 and
                                // carries no extra bit.
                                val value = reader.readBits(angleBits) * scale
                                if (value != 0 && value != 180) {
                                    reader.skipBit()
                                }

                                reader.skipBit()

                                value
                            }
                        }

                        // An extra set bit here also consumes the next entry.
                        if (angle != 0 && angle != 180 && reader.readBit()) {
                            index++
                        }
                        index++
                    }
                }
            }
        }

        @JvmStatic
        fun skipSbrConfig(reader: ParsableBitArray) {
            // Both presence flags are read before either optional field, so the 5-bit field for
            // the first flag follows the second flag in the stream. With both flags set,
            // 3+8+1+1+5+6 = 24 bits are consumed; with neither, 13.
            reader.skipBits(3)
            reader.skipBits(8)

            val hasFirst = reader.readBit()

            val hasSecond = reader.readBit()

            when {
                hasFirst -> {
                    reader.skipBits(5)
                }
            }

            when {
                hasSecond -> {
                    reader.skipBits(6)
                }
            }
        }

        @JvmStatic
        fun buildDataSpec(representation: Representation, baseUrl: String, range: RangedUri, flags: Int): DataSpec {
            // The request URI uses the given base URL, but a missing cache key is derived from the
            // first base URL, so the key does not vary with baseUrl; that fallback needs a
            // non-empty baseUrls list.
            val uri = range.resolveUri(baseUrl)
            val cacheKey = representation.cacheKey
                ?: range.resolveUri(representation.baseUrls[0].url).toString()
            Assertions.checkNotNull(uri, "The uri must be set.")
            return DataSpec.Builder()
                .setUri(uri)
                .setHttpMethod(DataSpec.HTTP_METHOD_GET)
                .setHttpBody(null)
                .setHttpRequestHeaders(ImmutableMap.of())
                .setPosition(range.start)
                .setLength(range.length)
                .setKey(cacheKey)
                .setFlags(flags)
                .build()
        }

        @JvmStatic
        fun createFallbackOptions(selection: ExoTrackSelection): FallbackOptions {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val size = selection.length()

            var excludedCount = 0
            repeat(size) { i ->
                if (selection.isTrackExcluded(i, elapsedRealtime))
                    excludedCount++
            }
            // One location with none excluded, plus the track totals: four tracks with one
            // excluded at this instant give FallbackOptions(1, 0, 4, 1).
            return FallbackOptions(1, 0, size, excludedCount)
        }

        @JvmStatic
        fun ensureParentDirs(file: File) {
            // canonicalFile resolves relative paths and symbolic links and can throw IOException;
            // a file without a parent, such as a root, needs nothing.
            val parentFile = file.canonicalFile.parentFile
            if (parentFile != null) {
                // mkdirs returns false when the directories already exist, so the isDirectory
                // check decides success; a path blocked by a regular file throws.
                parentFile.mkdirs()
                if (!parentFile.isDirectory) {
                    throw IOException("Unable to create parent directories of $file")
                }
            }
        }

        @JvmStatic
        fun traverseParents(
            inputConnection: InputConnection?,
            editorInfo: EditorInfo,
            textView: TextView
        ): InputConnection? {
            // The connection is returned unchanged; only hintText may be written, and only when a
            // connection exists and no hint is set.
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent = textView.parent
                // Walking stops at the first non-View parent, the top of the hierarchy, or at the
                // nearest WithHint ancestor.
                while (parent is View) {
                    // A parent that supplies a hint lends it to the editor, as AppCompat's hint helper does.
                    if (parent is WithHint) {
                        editorInfo.hintText = parent.hint
                        break
                    }
                    parent = parent.parent
                }
            }
            return inputConnection
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        fun initScaleRotateReflection() {
            // Returns early only when all three handles are set; they are assigned one by one, so
            // a lookup that throws leaves earlier ones set and the next call repeats every lookup.
            if (scaleRotateBuilderCtor != null && setRotationDegreesMethod != null && buildMethod != null)
                return

            val builderClass = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")

            scaleRotateBuilderCtor = builderClass.getConstructor()
            // javaPrimitiveType selects the primitive float parameter, so an overload taking a
            // boxed Float would not match.
            setRotationDegreesMethod = builderClass.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
            buildMethod = builderClass.getMethod("build")
        }

        @JvmStatic
        fun runTraced(
            tracer: androidx.work.Tracer,
            label: String,
            executor: Executor,
            body: () -> Any?
        ): Operation {
            // The state starts at IN_PROGRESS, and the task and getState share this same LiveData
            // object.
            val state = MutableLiveData<Operation.State>(Operation.IN_PROGRESS)
            val future = com.google.android.gms.internal.play_billing.SharedHelpers.futureFromResolver(
                TracedTask(
                    executor,
                    tracer,
                    label,
                    body,
                    state,
                )
            )
            // The caller watches the state and waits on the future that the task completes.
            return object : Operation {
                override fun getState(): LiveData<Operation.State> = state
                override fun getResult(): ListenableFuture<Operation.State.SUCCESS> = future
            }
        }

        /**
         * SYNCHRONIZED runs body at most once under a lock, PUBLICATION may run it on several
         * threads but keeps the first stored value, and NONE does no locking.
         */
        @JvmStatic
        fun createLazy(
            mode: LazyThreadSafetyMode,
            body: () -> Any?
        ): Lazy<Any?> = when (mode.ordinal) {
            // The choice follows LazyThreadSafetyMode declaration order, so reordering the enum changes which
            // implementation is built.
            0 -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, body)
            1 -> lazy(LazyThreadSafetyMode.PUBLICATION, body)
            2 -> lazy(LazyThreadSafetyMode.NONE, body)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
