/*
 * Tests the ConversionUtils helpers under Robolectric, grouped by topic: combining and waiting on
 * Play services tasks, raw coroutine start and interception, Health Connect request and time-range
 * conversion, JSON and Bundle copying, parcel, byte and index utilities, close helpers, shortcut
 * pinning, view tags and WorkManager assembly. Each test builds its inputs inline and asserts on
 * the helpers' return values or on the platform state they change, so the only state the tests
 * share is the application context. Threads, the default time zone and the global log switch are
 * restored in finally blocks so later tests see them unchanged.
 */
package androidx.work.impl

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.view.View
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.health.connect.client.impl.platform.aggregate.InstantAggregationTimeRange
import androidx.health.connect.client.impl.platform.aggregate.LocalAggregationTimeRange
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.platform.client.proto.ByteString
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import androidx.work.Configuration
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.savedstate.SavedStateRegistryOwner
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.base.Supplier
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.LinkedList
import java.util.TimeZone
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.LogConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ConversionUtilsTest {
    /**
     * Robolectric's application context; the shortcut, view, manifest-permission, datastore and
     * WorkManager tests depend on its package and files directory.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task inline on the calling thread, so callOnExecutor has already finished its
     * Callable when the next line reads the task.
     */
    private val direct = Executor { it.run() }

    @Test // completedTask, callOnExecutor, whenAll combine; await/awaitWithTimeout off the main thread; trySetResultOrApiException completes from a Status
    fun gmsTasksCombineAndAwait() {
        // Left incomplete until the waiter has started, so whenAll cannot finish before this
        // source is set.
        val pending = TaskCompletionSource<Any?>()
        // A second thread is needed because await and awaitWithTimeout throw IllegalStateException
        // on the main thread, and Robolectric runs the test body there (see
        // gmsTasksReportFailures).
        val pool = Executors.newSingleThreadExecutor()
        try {
            val combined = ConversionUtils.whenAll(listOf(ConversionUtils.completedTask("a"), ConversionUtils.callOnExecutor(direct, Callable { 1 }), pending.task))
            // Blocks on the pool thread until the pending source is completed on the next line.
            val awaited = pool.submit(Callable { ConversionUtils.await(combined) })
            pending.setResult("late")
            // The combined task's result is null even though every input carries a value; the
            // timed get keeps a hang from stalling the run.
            assertNull(awaited.get(5, TimeUnit.SECONDS))
            // An already complete task returns its value well inside the 1000 ms limit.
            assertEquals(42, pool.submit(Callable { ConversionUtils.awaitWithTimeout(ConversionUtils.completedTask(42), 1000) }).get(5, TimeUnit.SECONDS))
            val timeout = assertThrows(ExecutionException::class.java) {
                // A source that is never completed makes the 10 ms wait end in TimeoutException,
                // which Future.get wraps in ExecutionException.
                pool.submit(Callable { ConversionUtils.awaitWithTimeout(TaskCompletionSource<Any?>().task, 10) }).get(5, TimeUnit.SECONDS)
            }
            assertTrue(timeout.cause is TimeoutException)
        } finally {
            // shutdownNow interrupts the pool thread in case a wait is still blocked.
            pool.shutdownNow()
        }
        val source = TaskCompletionSource<Any?>()
        // Status code 0 is taken as success here, so the value becomes the task's result.
        ConversionUtils.trySetResultOrApiException(Status(0), "ok", source)
        ConversionUtils.trySetResultOrApiException(Status(8), "ignored", source) // already complete: left as it is
        assertEquals("ok", source.task.result)
    }

    @Test // error branches: failures, cancellation, null tasks, main thread
    fun gmsTasksReportFailures() {
        val boom = IllegalStateException("boom")
        // One of two inputs fails, so the combined task fails with a message that counts the
        // failures and keeps the failure itself as cause.
        val failed = ConversionUtils.whenAll(listOf(ConversionUtils.completedTask(1), Tasks.forException<Any?>(boom)))
        assertEquals("1 out of 2 underlying tasks failed", failed.exception!!.message)
        assertSame(boom, failed.exception!!.cause)
        val canceled = ConversionUtils.whenAll(listOf(ConversionUtils.completedTask(1), Tasks.forCanceled<Any?>()))
        // Idles the main looper so anything the combination posted there has run before its state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(canceled.isCanceled)
        // A null list counts as nothing to wait for and yields a task that has already succeeded.
        assertTrue(ConversionUtils.whenAll(null).isSuccessful)
        // A null element throws at once instead of producing a failed task.
        assertThrows(NullPointerException::class.java) { ConversionUtils.whenAll(listOf(ConversionUtils.completedTask(1), null)) }
        // Both waits refuse to run on the main looper thread, even for a task that is already
        // done.
        assertThrows(IllegalStateException::class.java) { ConversionUtils.await(ConversionUtils.completedTask(1)) }
        assertThrows(IllegalStateException::class.java) { ConversionUtils.awaitWithTimeout(ConversionUtils.completedTask(1), 10) }
        // A failed task is reported as ExecutionException with the original as cause, a canceled
        // one as CancellationException.
        assertSame(boom, assertThrows(ExecutionException::class.java) { ConversionUtils.getTaskResult(Tasks.forException<Any?>(boom)) }.cause)
        assertThrows(CancellationException::class.java) { ConversionUtils.getTaskResult(Tasks.forCanceled<Any?>()) }
        // A throwing Callable yields a failed task carrying that same exception; nothing is thrown
        // to the caller.
        assertSame(boom, ConversionUtils.callOnExecutor(direct, Callable { throw boom }).exception)
        val source = TaskCompletionSource<Any?>()
        // A non-zero status fails the source with an ApiException whose status code is the one
        // given.
        ConversionUtils.trySetResultOrApiException(Status(8), "ignored", source)
        assertEquals(8, (source.task.exception as ApiException).statusCode)
    }

    @Test // setResultOrApiException completes a source from a Status; a second completion is refused
    fun statusCompletesTaskSource() {
        val ok = TaskCompletionSource<Any?>()
        ConversionUtils.setResultOrApiException(Status(0), "done", ok)
        assertEquals("done", ok.task.result)
        val failed = TaskCompletionSource<Any?>()
        // A failing status that also carries a message still yields an ApiException with the given
        // code.
        ConversionUtils.setResultOrApiException(Status(7, "net"), "ignored", failed)
        assertEquals(7, (failed.task.exception as ApiException).statusCode)
        // Unlike the try variant, this one throws when the source is already complete.
        assertThrows(IllegalStateException::class.java) { ConversionUtils.setResultOrApiException(Status(0), "again", ok) }
    }

    @Test // startUninterceptedOrReturn runs (or suspends) a block, createUninterceptedCoroutine creates it unstarted, interceptedContinuation applies the interceptor
    fun coroutinePrimitives() {
        // Every completion below appends here, so the contents show which coroutines have finished
        // and in what order.
        val results = mutableListOf<Any?>()
        val completion = Continuation<Any?>(EmptyCoroutineContext) { results += it.getOrThrow() }
        // At run time a suspend lambda with a receiver is a Function2 taking receiver and
        // continuation, the shape the helpers accept.
        val length: suspend String.() -> Any? = { length }
        // A block that never suspends returns its value directly and does not resume the
        // completion, so results stays empty.
        assertEquals(3, ConversionUtils.startUninterceptedOrReturn(length as Function2<*, *, *>, "abc", completion))
        var resume: Continuation<Unit>? = null
        // Captures its continuation and suspends; resuming it later finishes the block with "x!".
        val waits: suspend String.() -> Any? = { suspendCoroutine<Unit> { resume = it }; "$this!" }
        // A block that suspends yields the COROUTINE_SUSPENDED marker, and its result reaches the
        // completion only after resume.
        assertSame(COROUTINE_SUSPENDED, ConversionUtils.startUninterceptedOrReturn(waits as Function2<*, *, *>, "x", completion))
        resume!!.resume(Unit)
        assertEquals(listOf<Any?>("x!"), results)
        var intercepted = 0
        // Counts each interception and resumes the wrapped continuation unchanged, so the count
        // shows whether the path went through the interceptor.
        val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
                Continuation(continuation.context) { intercepted++; continuation.resumeWith(it) }
        }
        // The interceptor sits in the completion's context, so the created coroutine inherits it.
        val created = ConversionUtils.createUninterceptedCoroutine("abcd", Continuation<Any?>(interceptor) { results += it.getOrThrow() }, length as Function2<*, *, *>)
        assertEquals(1, results.size) // not started yet
        // Resuming the intercepted continuation runs the block; "abcd" has length 4, which reaches
        // the completion after "x!".
        ConversionUtils.interceptedContinuation(created).resume(Unit)
        assertEquals(listOf<Any?>("x!", 4), results)
        // Exactly one interception, the one applied by interceptedContinuation.
        assertEquals(1, intercepted)
        assertSame(completion, ConversionUtils.interceptedContinuation(completion)) // a plain continuation is returned as is
    }

    @Test // aggregateRequestToProto builds the IPC request from an AggregateRequest
    fun aggregateRequestToProto() {
        // A one-hour window starting at 08:00 UTC.
        val start = Instant.parse("2024-05-01T08:00:00Z")
        val request = AggregateRequest(
            setOf(StepsRecord.COUNT_TOTAL), TimeRangeFilter.between(start, start.plusSeconds(3600)), setOf(DataOrigin("com.example"))
        )
        val proto = ConversionUtils.aggregateRequestToProto(request)
        // Both ends of the window carry over as epoch milliseconds.
        assertEquals(start.toEpochMilli() to start.plusSeconds(3600).toEpochMilli(), proto.timeSpec.startTimeEpochMs to proto.timeSpec.endTimeEpochMs)
        val spec = proto.metricSpecList.single()
        // The metric becomes a single spec naming data type, aggregation and field.
        assertEquals(listOf("Steps", "total", "count"), listOf(spec.dataTypeName, spec.aggregationType, spec.fieldName))
        // Data origins keep their package names.
        assertEquals(listOf("com.example"), proto.dataOriginList.map { it.applicationId })
    }

    @Test // localDateTimeToInstant reads local times in an offset or the default zone; isInTimeRange tests [startTime, endTime)
    fun timeRangeMembership() {
        val ten = LocalDateTime.of(2024, 5, 1, 10, 0)
        val eightUtc = Instant.parse("2024-05-01T08:00:00Z")
        val plus2 = ZoneOffset.ofHours(2)
        // 10:00 local read at offset +02:00 gives 08:00 UTC.
        assertEquals(eightUtc, ConversionUtils.localDateTimeToInstant(ten, plus2))
        val saved = TimeZone.getDefault()
        try {
            // With no offset the default zone applies; Tokyo is nine hours ahead of UTC, so 10:00
            // becomes 01:00 UTC.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            assertEquals(Instant.parse("2024-05-01T01:00:00Z"), ConversionUtils.localDateTimeToInstant(ten, null))
        } finally {
            // Restores the JVM-wide default so other tests are unaffected.
            TimeZone.setDefault(saved)
        }
        // Local 10:00 to 11:00 at +02:00 covers 08:00 inclusive to 09:00 UTC exclusive: one second
        // before is out, the start is in, one hour later is out.
        val local = LocalAggregationTimeRange(ten, ten.plusHours(1))
        assertEquals(listOf(false, true, false), listOf(-1L, 0L, 3600L).map { ConversionUtils.isInTimeRange(eightUtc.plusSeconds(it), local, plus2) })
        // An instant range ignores the offset: 59 s after the start is in, 60 s equals the end and
        // is out.
        val instants = InstantAggregationTimeRange(eightUtc, eightUtc.plusSeconds(60))
        assertEquals(listOf(false, true, false), listOf(-1L, 59L, 60L).map { ConversionUtils.isInTimeRange(eightUtc.plusSeconds(it), instants, null) })
        // A null range matches no branch of the helper's when and fails with
        // NoWhenBranchMatchedException.
        assertThrows(NoWhenBranchMatchedException::class.java) { ConversionUtils.isInTimeRange(eightUtc, null, null) }
    }

    @Test // wrapForJson/arrayToJsonArray wrap values for JSON, jsonToBundle copies a JSONObject into a Bundle
    fun jsonAndBundle() {
        // Mixes a primitive array, an object array with a null, a non-list collection, Uri, File,
        // a Pair, a map and a Char to reach each branch.
        val wrapped = ConversionUtils.wrapForJson(arrayListOf(intArrayOf(1, 2), arrayOf("a", null), LinkedList(listOf(3)), Uri.parse("app:x"), File("f"), 1 to 2, mapOf("k" to 1), 'c'))
        // Arrays and collections become JSON arrays, Uri, File and Char become strings, the map
        // becomes an object, and the Pair, which has no branch, becomes null.
        assertEquals("""[[1,2],["a",null],[3],"app:x","f",null,{"k":1},"c"]""", (wrapped as JSONArray).toString())
        assertSame(JSONObject.NULL, ConversionUtils.wrapForJson(null))
        // arrayToJsonArray takes only arrays; a list is rejected with JSONException.
        assertThrows(JSONException::class.java) { ConversionUtils.arrayToJsonArray(LinkedList<Int>()) }
        val bundle = ConversionUtils.jsonToBundle(JSONObject("""{"s":"v","i":1,"l":12345678901,"d":1.5,"t":true,"o":{"n":2},"a":[1],"z":null}"""))
        // Nested objects become nested Bundles and a value too large for Int stays Long, while the
        // array and JSON null are stored as the strings "[1]" and "null".
        assertEquals(listOf<Any?>("v", 1, 12345678901L, 1.5, true, 2, "[1]", "null"), listOf(
            bundle.getString("s"), bundle.getInt("i"), bundle.getLong("l"), bundle.getDouble("d"), bundle.getBoolean("t"),
            bundle.getBundle("o")!!.getInt("n"), bundle.getString("a"), bundle.getString("z"),
        ))
    }

    @Test // parcel layout, ranges, byte rendering, file/manifest/log/memo helpers
    fun smallUtilities() {
        val parcel = Parcel.obtain()
        // Each write puts a presence marker before the value, so the null in the middle takes
        // space and the later reads stay aligned.
        ConversionUtils.writeNullableParcelable(parcel, Rect(1, 2, 3, 4)); ConversionUtils.writeNullableParcelable(parcel, null); ConversionUtils.writeNullableParcelableWithFlags(parcel, Rect(5, 6, 7, 8), 0)
        // Rewinds to the start before reading.
        parcel.setDataPosition(0)
        assertEquals(listOf(Rect(1, 2, 3, 4), null, Rect(5, 6, 7, 8)), List(3) { ConversionUtils.readNullableParcelable(parcel, Rect.CREATOR) })
        parcel.recycle()
        // The end is exclusive, so 2 and 5 give 2..4; an end below the start gives an empty range.
        assertEquals(2..4, ConversionUtils.halfOpenIntRange(2, 5)); assertTrue(ConversionUtils.halfOpenIntRange(0, Int.MIN_VALUE).isEmpty())
        // Values are clamped to ±4611686018427387903, which is Long.MAX_VALUE / 2 rounded down; -5
        // lies inside and stays as it is.
        assertEquals(listOf(4611686018427387903L, -5L, -4611686018427387903L), listOf(Long.MAX_VALUE, -5L, Long.MIN_VALUE).map { ConversionUtils.clampToHalfLongRange(it) })
        // Two upper-case hex digits per byte, so -1 renders as FF.
        assertEquals("00 1F FF".replace(" ", ""), ConversionUtils.bytesToHex(byteArrayOf(0, 0x1F, -1)))
        // Printable bytes stay, the quote gains a backslash, 10 becomes \n, and other bytes become
        // three octal digits: 1 gives \001 and -56 (200 unsigned) gives \310.
        assertEquals("a\\\"\\n\\001\\310", ConversionUtils.escapeBytes(ByteString.copyFrom(byteArrayOf('a'.code.toByte(), '"'.code.toByte(), 10, 1, -56))))
        // UTF-8 continuation bytes have the pattern 10xxxxxx: -128 and -65 match and give false,
        // while ASCII 65 and lead byte -61 give true.
        assertEquals(listOf(true, true, false, false), listOf<Byte>(65, -61, -128, -65).map { ConversionUtils.isNotTrailingByte(it) })
        // The file lives in a datastore folder under the app's files directory.
        assertEquals(File(context.filesDir, "datastore/prefs.pb"), ConversionUtils.dataStoreFile(context, "prefs.pb"))
        // True for a permission the test manifest declares, false for one it does not.
        assertEquals(true to false, ConversionUtils.isPermissionDeclared(context, "android.permission.health.READ_DISTANCE") to ConversionUtils.isPermissionDeclared(context, "android.permission.CAMERA"))
        ShadowLog.clear()
        // With the global switch off, nothing is logged.
        ConversionUtils.logInfo("off")
        LogConfig.enabled = true
        // A null message is logged as the text "null"; the switch is reset even if logging throws.
        try { ConversionUtils.logInfo(null) } finally { LogConfig.enabled = false }
        // Only the call made while enabled left an entry under the helper's tag.
        assertEquals(listOf("null"), ShadowLog.getLogsForTag("flutter_image_compress").map { it.msg })
        var calls = 0
        val memo = ConversionUtils.memoize(Supplier { ++calls })
        // Two reads but one delegate call: the value is computed once and cached.
        assertEquals(listOf(1, 1), listOf(memo.get(), memo.get()))
        // Memoizing an already memoized supplier returns the same instance instead of wrapping it
        // again.
        assertSame(memo, ConversionUtils.memoize(memo))
    }

    @Test // error branches: index checks name the first bound at fault
    fun indexChecksNameTheBoundAtFault() {
        // Turns what the block throws into "Class: message", so each failure is compared as one
        // string.
        fun msg(block: () -> Unit) = assertThrows(RuntimeException::class.java) { block() }.let { it.javaClass.simpleName + ": " + it.message }
        // Boundary values that must pass: the last valid element index, a position equal to the
        // size, a full range and an empty range.
        ConversionUtils.checkElementIndex(4, 5); ConversionUtils.checkPositionIndex(5, 5); ConversionUtils.checkPositionIndexes(0, 5, 5); ConversionUtils.checkRangeIndexes(1, 1, 5)
        // Messages are in call order; each names the first bound that fails, and a negative size
        // is an argument error, not an index error.
        assertEquals(listOf(
            "IndexOutOfBoundsException: index (5) must be less than size (5)",
            "IndexOutOfBoundsException: index (-1) must not be negative",
            "IllegalArgumentException: negative size: -2",
            "IndexOutOfBoundsException: index (6) must not be greater than size (5)",
            "IndexOutOfBoundsException: index (-1) must not be negative",
            "IndexOutOfBoundsException: end index (1) must not be less than start index (3)",
            "IndexOutOfBoundsException: start index (6) must not be greater than size (5)",
            "IndexOutOfBoundsException: end index (7) must not be greater than size (5)",
            "IndexOutOfBoundsException: fromIndex: -1, toIndex: 2, size: 5",
            "IllegalArgumentException: fromIndex: 3 > toIndex: 1",
        ), listOf(
            msg { ConversionUtils.checkElementIndex(5, 5) }, msg { ConversionUtils.checkElementIndex(-1, 5) }, msg { ConversionUtils.checkElementIndex(1, -2) }, msg { ConversionUtils.checkPositionIndex(6, 5) }, msg { ConversionUtils.checkPositionIndex(-1, 5) },
            msg { ConversionUtils.checkPositionIndexes(3, 1, 5) }, msg { ConversionUtils.checkPositionIndexes(6, 7, 5) }, msg { ConversionUtils.checkPositionIndexes(1, 7, 5) }, msg { ConversionUtils.checkRangeIndexes(-1, 2, 5) }, msg { ConversionUtils.checkRangeIndexes(3, 1, 5) },
        ))
    }

    @Test // closeFinally keeps the block's failure and suppresses the close failure; addSuppressedSafely skips self; closeQuietly ignores IOException
    fun closeHelpersKeepTheFirstFailure() {
        val closeError = IOException("close")
        // Throws on every close, to check how that failure combines with an earlier one.
        val failing = Closeable { throw closeError }
        val cause = RuntimeException("block")
        // When the block already failed, the close failure is attached to it as suppressed and not
        // thrown.
        ConversionUtils.closeFinally(failing, cause)
        assertEquals(listOf(closeError), cause.suppressed.toList())
        // With no earlier failure, the close failure is thrown as it is.
        assertSame(closeError, assertThrows(IOException::class.java) { ConversionUtils.closeFinally(failing, null) })
        // Adding an exception to itself is skipped, since Throwable.addSuppressed rejects
        // self-suppression.
        ConversionUtils.addSuppressedSafely(cause, cause)
        assertEquals(1, cause.suppressed.size)
        // An IOException from close is swallowed.
        ConversionUtils.closeQuietly(failing)
        ConversionUtils.closeQuietly(null)
        var closed = 0
        // A close that succeeds runs exactly once.
        ConversionUtils.closeFinally(Closeable { closed++ }, null)
        // A null resource is skipped without error.
        ConversionUtils.closeFinally(null, null)
        assertEquals(1, closed)
        // Only IOException is swallowed; an IllegalStateException from close propagates.
        assertThrows(IllegalStateException::class.java) { ConversionUtils.closeQuietly(Closeable { throw IllegalStateException() }) }
    }

    @Test // pinShortcut pins a shortcut with the compat's fields; an empty long label stays unset
    fun pinsLauncherShortcut() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("app://open"))
        // Carries every field pinShortcut copies, including exclusion from the launcher surface.
        val full = ShortcutInfoCompat.Builder(context, "full").setShortLabel("Short").setLongLabel("Long label")
            .setIntent(intent).setExcludedFromSurfaces(ShortcutInfoCompat.SURFACE_LAUNCHER).build()
        // An empty long label, to check that it is not passed on as an empty string.
        val bare = ShortcutInfoCompat.Builder(context, "bare").setShortLabel("Bare").setLongLabel("").setIntent(intent).build()
        assertTrue(ConversionUtils.pinShortcut(context, full))
        assertTrue(ConversionUtils.pinShortcut(context, bare))
        // Reads back through the platform ShortcutManager, keyed by id, so the check sees what was
        // actually pinned.
        val pinned = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.associateBy { it.id }
        val shortcut = pinned.getValue("full")
        // The rank was never set and comes back as 0.
        assertEquals(listOf<Any?>("Short", "Long label", 0, "app://open", true), listOf(
            shortcut.shortLabel, shortcut.longLabel, shortcut.rank, shortcut.intent!!.dataString, shortcut.isExcludedFromSurfaces(ShortcutInfoCompat.SURFACE_LAUNCHER),
        ))
        assertNull(pinned.getValue("bare").longLabel)
    }

    @Test // setSavedStateRegistryOwnerTag stores the owner under its key, apart from the plain tag
    fun storesViewTreeOwnerTag() {
        val view = View(context)
        val owner = object : SavedStateRegistryOwner {
            // Both properties throw, so the test passes only if the helper stores the owner
            // without reading its lifecycle or registry.
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
            override val savedStateRegistry: SavedStateRegistry get() = throw UnsupportedOperationException()
        }
        ConversionUtils.setSavedStateRegistryOwnerTag(view, owner)
        // The owner is read back under the numeric key the helper writes to.
        assertSame(owner, view.getTag(2131231073))
        // The plain, unkeyed tag is left untouched.
        assertNull(view.tag)
        ConversionUtils.setSavedStateRegistryOwnerTag(view, null)
        // Passing null clears the keyed tag.
        assertNull(view.getTag(2131231073))
    }

    @Test // createWorkManager assembles WorkManager on the given configuration
    fun workManagerBootstrap() {
        val parked = Executor { } // nothing runs: only the assembly is checked
        // Both executors are the parked one, so no WorkManager background work runs during the
        // test.
        val configuration = Configuration.Builder().setExecutor(parked).setTaskExecutor(parked).build()
        val workManager = ConversionUtils.createWorkManager(context, configuration)
        // The configuration object is kept as given.
        assertSame(configuration, workManager.configuration)
        // Both a greedy scheduler and a system job scheduler are installed.
        assertTrue(workManager.schedulers.any { it is GreedyScheduler })
        assertTrue(workManager.schedulers.any { it is SystemJobScheduler })
        // The work database uses WorkManager's default name.
        assertEquals("androidx.work.workdb", workManager.workDatabase.openHelper.databaseName)
    }
}
