/*
 * Tests HealthDataUtils helpers with small hand-built inputs, asserting exact outputs that double
 * as worked examples of each helper's rules. The helpers cover lenient message formatting and a
 * Health Connect delete request. They also include awaiting a ListenableFuture from a coroutine,
 * lazy creation per thread-safety mode and traced WorkManager operations. Further ones cover
 * MPEG-H bit readers, DASH request and fallback helpers, a metadata decoder base class, Android
 * compat accessors, protobuf byte escaping and array utilities. Robolectric supplies the framework
 * classes, the main looper and the application context.
 */
package app.health.util

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.WithHint
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.ParsableBitArray
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.RangedUri
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.dash.manifest.SegmentBase
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.trackselection.BaseTrackSelection
import androidx.media3.extractor.metadata.MetadataInputBuffer
import androidx.work.Operation
import androidx.work.Tracer
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import com.google.protobuf.ByteString
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.time.Instant
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wrapping.WrappedDescriptor

@RunWith(RobolectricTestRunner::class)
class HealthDataUtilsTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Each int keeps only its low 8 bits, so 0xFF becomes byte -1; the reader starts at bit 0.
     */
    private fun bits(vararg bytes: Int) = ParsableBitArray(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun formatMessageFillsPlaceholdersLeniently() {
        // Placeholders are filled left to right, one argument each.
        assertEquals("index (5) must be less than size (5)",
            HealthDataUtils.formatMessage("%s (%s) must be less than size (%s)", "index", 5, 5))
        // A null argument prints as "null", and a placeholder with no argument left stays literal.
        assertEquals("a null b %s", HealthDataUtils.formatMessage("a %s b %s", null))
        // Extra arguments are appended in square brackets after the filled template.
        assertEquals("x 1 [2, 3]", HealthDataUtils.formatMessage("x %s", 1, 2, 3))
        val broken = object { override fun toString(): String = throw IllegalStateException() }
        // A throwing toString does not escape; the argument is printed as its class name and
        // identity hash plus the exception's class name.
        assertTrue(HealthDataUtils.formatMessage("[%s]", broken)
            .matches(Regex("""\[<.+@[0-9a-f]+ threw java\.lang\.IllegalStateException>]""")))
    }

    @Test
    fun buildDeleteDataRangeRequestCarriesTypeAndTimeRange() {
        val range = TimeRangeFilter.between(Instant.ofEpochMilli(1_000), Instant.ofEpochMilli(5_000))
        // The record's KClass maps to the data type name "Steps", and the filter's instants carry
        // through as epoch milliseconds.
        val request = HealthDataUtils.buildDeleteDataRangeRequest(StepsRecord::class, range)
        assertEquals(listOf("Steps"), request.dataTypeList.map { it.name })
        assertEquals(1_000L to 5_000L, request.timeSpec.startTimeEpochMs to request.timeSpec.endTimeEpochMs)
    }

    @Test
    fun awaitFutureResultResumesWithValueOrCause() = runBlocking {
        val pending = SettableFuture.create<Int>()
        // Unconfined starts the await at once, so it is already suspended on the pending future
        // when set runs.
        val awaited = async(Dispatchers.Unconfined) { HealthDataUtils.awaitFutureResult(pending) }
        pending.set(2)
        assertEquals(2, awaited.await())
        // A future that is already done returns its value straight away.
        assertEquals(1, HealthDataUtils.awaitFutureResult(Futures.immediateFuture(1)))
        // Failures surface as their cause, already failed or failing later; a cancelled await cancels the future.
        val done = runCatching { HealthDataUtils.awaitFutureResult(Futures.immediateFailedFuture<Int>(IOException("a"))) }
        // The caller sees the IOException itself, not an ExecutionException wrapper.
        assertEquals("a", (done.exceptionOrNull() as IOException).message)
        val failing = SettableFuture.create<Int>()
        val later = async(Dispatchers.Unconfined) { runCatching { HealthDataUtils.awaitFutureResult(failing) } }
        failing.setException(IOException("b"))
        assertEquals("b", (later.await().exceptionOrNull() as IOException).message)
        val abandoned = SettableFuture.create<Int>()
        // UNDISPATCHED runs the await up to its suspension before cancel is called, so the
        // cancellation reaches the registered future.
        async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { HealthDataUtils.awaitFutureResult(abandoned) }.cancel()
        assertTrue(abandoned.isCancelled)
    }

    @Test
    fun createLazyBuildsTheLazyOfEachMode() {
        var calls = 0
        // One lazy per mode, in values() order (SYNCHRONIZED, PUBLICATION, NONE); all share one
        // counter.
        val lazies = LazyThreadSafetyMode.values().map { HealthDataUtils.createLazy(it) { ++calls } }
        assertEquals(listOf("SynchronizedLazyImpl", "SafePublicationLazyImpl", "UnsafeLazyImpl"),
            lazies.map { it.javaClass.simpleName })
        // Each initializer runs once, on first access in list order; the second pass returns the
        // cached values without calling again.
        assertEquals(listOf(1, 2, 3), lazies.map { it.value })
        assertEquals(listOf(1, 2, 3), lazies.map { it.value })
    }

    @Test
    fun runTracedReportsSuccessOrFailure() {
        val sections = mutableListOf<String>()
        // Records each begin label and an "end" marker, so the test can see how each run is
        // bracketed.
        val tracer = object : Tracer {
            override fun isEnabled() = true
            override fun beginSection(label: String) { sections += label }
            override fun endSection() { sections += "end" }
            override fun beginAsyncSection(methodName: String, cookie: Int) = Unit
            override fun endAsyncSection(methodName: String, cookie: Int) = Unit
        }
        // The direct executor runs the block inline, so each operation's result is set before
        // runTraced returns.
        val direct = Executor { it.run() }
        var ran = false
        val ok = HealthDataUtils.runTraced(tracer, "work", direct) { ran = true }
        assertSame(Operation.SUCCESS, ok.result.get(1, TimeUnit.SECONDS))
        val failed = HealthDataUtils.runTraced(tracer, "fail", direct) { throw IllegalStateException("no") }
        // A thrown exception fails the result future, and get reports it as the
        // ExecutionException's cause.
        assertEquals("no", assertThrows(ExecutionException::class.java) { failed.result.get(1, TimeUnit.SECONDS) }.cause!!.message)
        // Idles the main looper before state is read, so any update queued there is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Operation.SUCCESS, ok.state.value)
        assertEquals("no", (failed.state.value as Operation.State.FAILURE).throwable.message)
        // Every run, including the failing one, is wrapped in a section named by its label and
        // then closed.
        assertEquals(listOf("work", "end", "fail", "end"), sections)
        assertTrue(ran)
    }

    @Test // MPEG-H bit readers
    fun mpeghReadersConsumeTheirFields() {
        // Widths 5, 8, 16: 7 -> 7; 31 then 4 -> 35; 31, 255 then 2 -> 288; too few bits -> -1.
        assertEquals(7, HealthDataUtils.readBoundedVarInt(bits(0x38), 5, 8, 16))
        // Each field's value is added to a running total, and only an all-ones field (31 in 5
        // bits, 255 in 8) moves on to the next width.
        assertEquals(35, HealthDataUtils.readBoundedVarInt(bits(0xF8, 0x20), 5, 8, 16))
        assertEquals(288, HealthDataUtils.readBoundedVarInt(bits(0xFF, 0xF8, 0x00, 0x10), 5, 8, 16))
        assertEquals(-1, HealthDataUtils.readBoundedVarInt(bits(0xF8), 5, 8, 16))
        // Mode 1 with count 2 (varint 1): 2 + 5 + 2 * 7 bits.
        val mode1 = bits(0x42, 0x00, 0x00, 0x00).also { HealthDataUtils.skipSpeakerConfig3d(it) }
        assertEquals(21, mode1.position)
        // 3 + 8 bits, both flags set, then the 5- and 6-bit fields.
        val sbrConfig = bits(0, 0x18, 0, 0).also { HealthDataUtils.skipSbrConfig(it) }
        // 11 bits plus 2 flag bits plus 5 plus 6 brings the reader to 24.
        assertEquals(24, sbrConfig.position)
        // Width checks: more than 31 bits, or a sum past Int.MAX_VALUE.
        assertThrows(IllegalArgumentException::class.java) { HealthDataUtils.readBoundedVarInt(bits(0), 32, 1, 1) }
        // 31-bit fields of all ones sum past Int.MAX_VALUE, so the widths are refused before any
        // bit is read.
        assertThrows(ArithmeticException::class.java) { HealthDataUtils.readBoundedVarInt(bits(0), 31, 31, 31) }
    }

    @Test // DASH request, fallback count, metadata buffer check
    fun mediaRequestAndSelectionPieces() {
        val format = Format.Builder().setSampleMimeType("video/avc").build()
        val rep = Representation.newInstance(0, format, listOf(BaseUrl("https://h/base/")), SegmentBase.SingleSegmentBase())
        // The segment URI is resolved against the passed base, while the cache key uses the
        // representation's own first base URL.
        val spec = HealthDataUtils.buildDataSpec(rep, "https://h/x/", RangedUri("seg.mp4", 10, 20), 4)
        assertEquals(Uri.parse("https://h/x/seg.mp4"), spec.uri)
        assertEquals(listOf<Any?>(10L, 20L, 4, "https://h/base/seg.mp4"), listOf(spec.position, spec.length, spec.flags, spec.key))
        // A selection over three tracks, with the abstract choice methods stubbed since only
        // exclusion is used.
        val selection = object : BaseTrackSelection(TrackGroup(format, format.buildUpon().setId("b").build(), format.buildUpon().setId("c").build()), 0, 1, 2) {
            override fun updateSelectedTrack(p: Long, b: Long, a: Long, q: List<MediaChunk>, i: Array<MediaChunkIterator>) = Unit
            override fun getSelectedIndex() = 0
            override fun getSelectionReason() = 0
            override fun getSelectionData(): Any? = null
        }
        // Excludes track 1 for 60 seconds, so the fallback options count it as excluded.
        selection.excludeTrack(1, 60_000)
        val fallback = HealthDataUtils.createFallbackOptions(selection)
        // One location with none excluded, and three tracks with one excluded.
        assertEquals(listOf(1, 0, 3, 1), with(fallback) { listOf(numberOfLocations, numberOfExcludedLocations, numberOfTracks, numberOfExcludedTracks) })
        // decode hands an array-backed buffer at position 0 on, and rejects any other.
        val decoder = object : HealthDataUtils() {
            // Returns the remaining byte count as the presentation time, so the test can see which
            // bytes decode handed over.
            override fun decodeWithBuffer(buffer: MetadataInputBuffer, byteBuffer: ByteBuffer) = Metadata(byteBuffer.remaining().toLong())
        }
        val buffer = MetadataInputBuffer().apply { data = ByteBuffer.wrap(byteArrayOf(1, 2)) }
        // Two bytes remain from position 0, so the buffer passes and the result is 2.
        assertEquals(2L, decoder.decode(buffer).presentationTimeUs)
        // Moving the position off 0 makes decode reject the same buffer.
        buffer.data!!.position(1)
        assertThrows(IllegalArgumentException::class.java) { decoder.decode(buffer) }
    }

    @Test
    fun androidCompatReadsBundlesLendsHintsAndMakesDirs() {
        val bundle = Bundle().apply {
            putParcelableArray("arr", arrayOf(Bundle().apply { putInt("n", 1) }))
            putParcelable("one", Uri.parse("a://b"))
        }
        assertEquals(1, (HealthDataUtils.getParcelableArrayCompat(bundle, "arr")!!.single() as Bundle).getInt("n"))
        assertEquals(Uri.parse("a://b"), HealthDataUtils.getParcelableCompat(bundle, "one", Uri::class.java))
        // Asking for the wrong class gives null rather than a ClassCastException.
        assertNull(HealthDataUtils.getParcelableCompat(bundle, "one", Bundle::class.java))
        val context = RuntimeEnvironment.getApplication()
        val field = TextView(context)
        // The field is placed two levels below a FrameLayout that implements WithHint and returns
        // "Name".
        object : FrameLayout(context), WithHint { override fun getHint() = "Name" }.addView(FrameLayout(context).apply { addView(field) })
        val connection = BaseInputConnection(field, true)
        val info = EditorInfo()
        // The same connection comes back, and the hint is copied from the WithHint ancestor into
        // the EditorInfo.
        assertSame(connection, HealthDataUtils.traverseParents(connection, info, field))
        assertEquals("Name", info.hintText)
        val file = File(tmp.root, "a/b/c.txt")
        // Creates the missing a and b directories, but not the file itself.
        HealthDataUtils.ensureParentDirs(file)
        assertTrue(file.parentFile!!.isDirectory)
        val blocker = tmp.newFile("plain")
        // The parent path is an ordinary file, so the directory cannot be made and IOException is
        // thrown.
        assertThrows(IOException::class.java) { HealthDataUtils.ensureParentDirs(File(blocker, "x.txt")) }
    }

    @Test
    fun protobufAndCollectionCopies() {
        // 0x80 and 0xBF match the UTF-8 continuation pattern 10xxxxxx and give false; 0x41 and
        // 0xC0 give true.
        assertEquals(listOf(true, false, false, true), listOf(0x41, 0x80, 0xBF, 0xC0).map { HealthDataUtils.isNotTrailingByte(it.toByte()) })
        // Quote, apostrophe and backslash get a backslash, newline becomes \n, and other
        // unprintable bytes become three octal digits, so 1 gives \001 and -1 gives \377.
        assertEquals("a\\\"\\'\\\\\\n\\001\\377", HealthDataUtils.escapeBytes(ByteString.copyFrom(byteArrayOf(97, 34, 39, 92, 10, 1, -1))))
        val slots = arrayOf<Any?>(1, 2, 3, 4)
        // Indexes 1 and 2 become null, while index 3 is kept, so the end index is exclusive.
        HealthDataUtils.fillNulls(slots, 1, 3)
        assertArrayEquals(arrayOf<Any?>(1, null, null, 4), slots)
        // The elements 2 and slots are printed, and slots, being the passed collection itself,
        // prints as the marker instead of its contents.
        assertEquals("[2, (this Collection)]", HealthDataUtils.toStringWithSelfMarker(arrayOf<Any?>(1, 2, slots), 1, 2, slots))
        val contextual = ContextualSerializer(Uri::class).descriptor
        // The wrapper is looked through to the contextual serializer's captured class.
        assertEquals(Uri::class, HealthDataUtils.capturedKClassOf(WrappedDescriptor(contextual)))
        // A primitive descriptor captures no class, so the result is null.
        assertNull(HealthDataUtils.capturedKClassOf(Int.serializer().descriptor))
    }
}
