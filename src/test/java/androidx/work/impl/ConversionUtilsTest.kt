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
    private val context: Context = RuntimeEnvironment.getApplication()
    private val direct = Executor { it.run() }

    @Test // helpers job 1: o, f, M combine; c/d await off the main thread; K completes from a Status
    fun gmsTasksCombineAndAwait() {
        val pending = TaskCompletionSource<Any?>()
        val pool = Executors.newSingleThreadExecutor()
        try {
            val combined = t_2.M(listOf(t_2.o("a"), t_2.f(direct, Callable { 1 }), pending.task))
            val awaited = pool.submit(Callable { t_2.c(combined) })
            pending.setResult("late")
            assertNull(awaited.get(5, TimeUnit.SECONDS))
            assertEquals(42, pool.submit(Callable { t_2.d(t_2.o(42), 1000) }).get(5, TimeUnit.SECONDS))
            val timeout = assertThrows(ExecutionException::class.java) {
                pool.submit(Callable { t_2.d(TaskCompletionSource<Any?>().task, 10) }).get(5, TimeUnit.SECONDS)
            }
            assertTrue(timeout.cause is TimeoutException)
        } finally {
            pool.shutdownNow()
        }
        val source = TaskCompletionSource<Any?>()
        t_2.K(Status(0), "ok", source)
        t_2.K(Status(8), "ignored", source) // already complete: left as it is
        assertEquals("ok", source.task.result)
    }

    @Test // helpers job 1, error branches: failures, cancellation, null tasks, main thread
    fun gmsTasksReportFailures() {
        val boom = IllegalStateException("boom")
        val failed = t_2.M(listOf(t_2.o(1), Tasks.forException<Any?>(boom)))
        assertEquals("1 out of 2 underlying tasks failed", failed.exception!!.message)
        assertSame(boom, failed.exception!!.cause)
        val canceled = t_2.M(listOf(t_2.o(1), Tasks.forCanceled<Any?>()))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(canceled.isCanceled)
        assertTrue(t_2.M(null).isSuccessful)
        assertThrows(NullPointerException::class.java) { t_2.M(listOf(t_2.o(1), null)) }
        assertThrows(IllegalStateException::class.java) { t_2.c(t_2.o(1)) }
        assertThrows(IllegalStateException::class.java) { t_2.d(t_2.o(1), 10) }
        assertSame(boom, assertThrows(ExecutionException::class.java) { t_2.R(Tasks.forException<Any?>(boom)) }.cause)
        assertThrows(CancellationException::class.java) { t_2.R(Tasks.forCanceled<Any?>()) }
        assertSame(boom, t_2.f(direct, Callable { throw boom }).exception)
        val source = TaskCompletionSource<Any?>()
        t_2.K(Status(8), "ignored", source)
        assertEquals(8, (source.task.exception as ApiException).statusCode)
    }

    @Test // records job 5: E completes a source from a Status; a second completion is refused
    fun statusCompletesTaskSource() {
        val ok = TaskCompletionSource<Any?>()
        t_2.E(Status(0), "done", ok)
        assertEquals("done", ok.task.result)
        val failed = TaskCompletionSource<Any?>()
        t_2.E(Status(7, "net"), "ignored", failed)
        assertEquals(7, (failed.task.exception as ApiException).statusCode)
        assertThrows(IllegalStateException::class.java) { t_2.E(Status(0), "again", ok) }
    }

    @Test // helpers job 2: O runs (or suspends) a block, k creates it unstarted, u applies the interceptor
    fun coroutinePrimitives() {
        val results = mutableListOf<Any?>()
        val completion = Continuation<Any?>(EmptyCoroutineContext) { results += it.getOrThrow() }
        val length: suspend String.() -> Any? = { length }
        assertEquals(3, t_2.O(length as Function2<*, *, *>, "abc", completion))
        var resume: Continuation<Unit>? = null
        val waits: suspend String.() -> Any? = { suspendCoroutine<Unit> { resume = it }; "$this!" }
        assertSame(COROUTINE_SUSPENDED, t_2.O(waits as Function2<*, *, *>, "x", completion))
        resume!!.resume(Unit)
        assertEquals(listOf<Any?>("x!"), results)
        var intercepted = 0
        val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
                Continuation(continuation.context) { intercepted++; continuation.resumeWith(it) }
        }
        val created = t_2.k("abcd", Continuation<Any?>(interceptor) { results += it.getOrThrow() }, length as Function2<*, *, *>)
        assertEquals(1, results.size) // not started yet
        t_2.u(created).resume(Unit)
        assertEquals(listOf<Any?>("x!", 4), results)
        assertEquals(1, intercepted)
        assertSame(completion, t_2.u(completion)) // a plain continuation is returned as is
    }

    @Test // helpers job 3: J builds the IPC request from an AggregateRequest
    fun aggregateRequestToProto() {
        val start = Instant.parse("2024-05-01T08:00:00Z")
        val request = AggregateRequest(
            setOf(StepsRecord.COUNT_TOTAL), TimeRangeFilter.between(start, start.plusSeconds(3600)), setOf(DataOrigin("com.example"))
        )
        val proto = t_2.J(request)
        assertEquals(start.toEpochMilli() to start.plusSeconds(3600).toEpochMilli(), proto.timeSpec.startTimeEpochMs to proto.timeSpec.endTimeEpochMs)
        val spec = proto.metricSpecList.single()
        assertEquals(listOf("Steps", "total", "count"), listOf(spec.dataTypeName, spec.aggregationType, spec.fieldName))
        assertEquals(listOf("com.example"), proto.dataOriginList.map { it.applicationId })
    }

    @Test // helpers job 4 + records job 6: H reads local times in an offset or the default zone; w tests [a, b)
    fun timeRangeMembership() {
        val ten = LocalDateTime.of(2024, 5, 1, 10, 0)
        val eightUtc = Instant.parse("2024-05-01T08:00:00Z")
        val plus2 = ZoneOffset.ofHours(2)
        assertEquals(eightUtc, t_2.H(ten, plus2))
        val saved = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            assertEquals(Instant.parse("2024-05-01T01:00:00Z"), t_2.H(ten, null))
        } finally {
            TimeZone.setDefault(saved)
        }
        val local = LocalAggregationTimeRange(ten, ten.plusHours(1))
        assertEquals(listOf(false, true, false), listOf(-1L, 0L, 3600L).map { t_2.w(eightUtc.plusSeconds(it), local, plus2) })
        val instants = InstantAggregationTimeRange(eightUtc, eightUtc.plusSeconds(60))
        assertEquals(listOf(false, true, false), listOf(-1L, 59L, 60L).map { t_2.w(eightUtc.plusSeconds(it), instants, null) })
        assertThrows(NoWhenBranchMatchedException::class.java) { t_2.w(eightUtc, null, null) }
    }

    @Test // helpers job 6: N/I wrap values for JSON, x copies a JSONObject into a Bundle
    fun jsonAndBundle() {
        val wrapped = t_2.N(arrayListOf(intArrayOf(1, 2), arrayOf("a", null), LinkedList(listOf(3)), Uri.parse("app:x"), File("f"), 1 to 2, mapOf("k" to 1), 'c'))
        assertEquals("""[[1,2],["a",null],[3],"app:x","f",null,{"k":1},"c"]""", (wrapped as JSONArray).toString())
        assertSame(JSONObject.NULL, t_2.N(null))
        assertThrows(JSONException::class.java) { t_2.I(LinkedList<Int>()) }
        val bundle = t_2.x(JSONObject("""{"s":"v","i":1,"l":12345678901,"d":1.5,"t":true,"o":{"n":2},"a":[1],"z":null}"""))
        assertEquals(listOf<Any?>("v", 1, 12345678901L, 1.5, true, 2, "[1]", "null"), listOf(
            bundle.getString("s"), bundle.getInt("i"), bundle.getLong("l"), bundle.getDouble("d"), bundle.getBoolean("t"),
            bundle.getBundle("o")!!.getInt("n"), bundle.getString("a"), bundle.getString("z"),
        ))
    }

    @Test // helpers job 7: parcel layout, ranges, byte rendering, file/manifest/log/memo helpers
    fun smallUtilities() {
        val parcel = Parcel.obtain()
        t_2.P(parcel, Rect(1, 2, 3, 4)); t_2.P(parcel, null); t_2.Q(parcel, Rect(5, 6, 7, 8), 0)
        parcel.setDataPosition(0)
        assertEquals(listOf(Rect(1, 2, 3, 4), null, Rect(5, 6, 7, 8)), List(3) { t_2.a(parcel, Rect.CREATOR) })
        parcel.recycle()
        assertEquals(2..4, t_2.L(2, 5)); assertTrue(t_2.L(0, Int.MIN_VALUE).isEmpty())
        assertEquals(listOf(4611686018427387903L, -5L, -4611686018427387903L), listOf(Long.MAX_VALUE, -5L, Long.MIN_VALUE).map { t_2.j(it) })
        assertEquals("00 1F FF".replace(" ", ""), t_2.e(byteArrayOf(0, 0x1F, -1)))
        assertEquals("a\\\"\\n\\001\\310", t_2.n(ByteString.copyFrom(byteArrayOf('a'.code.toByte(), '"'.code.toByte(), 10, 1, -56))))
        assertEquals(listOf(true, true, false, false), listOf<Byte>(65, -61, -128, -65).map { t_2.v(it) })
        assertEquals(File(context.filesDir, "datastore/prefs.pb"), t_2.m(context, "prefs.pb"))
        assertEquals(true to false, t_2.t(context, "android.permission.health.READ_DISTANCE") to t_2.t(context, "android.permission.CAMERA"))
        ShadowLog.clear()
        t_2.y("off")
        LogConfig.enabled = true
        try { t_2.y(null) } finally { LogConfig.enabled = false }
        assertEquals(listOf("null"), ShadowLog.getLogsForTag("flutter_image_compress").map { it.msg })
        var calls = 0
        val memo = t_2.z(Supplier { ++calls })
        assertEquals(listOf(1, 1), listOf(memo.get(), memo.get()))
        assertSame(memo, t_2.z(memo))
    }

    @Test // helpers job 7, error branches: index checks name the first bound at fault
    fun indexChecksNameTheBoundAtFault() {
        fun msg(block: () -> Unit) = assertThrows(RuntimeException::class.java) { block() }.let { it.javaClass.simpleName + ": " + it.message }
        t_2.S(4, 5); t_2.T(5, 5); t_2.U(0, 5, 5); t_2.g(1, 1, 5)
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
            msg { t_2.S(5, 5) }, msg { t_2.S(-1, 5) }, msg { t_2.S(1, -2) }, msg { t_2.T(6, 5) }, msg { t_2.T(-1, 5) },
            msg { t_2.U(3, 1, 5) }, msg { t_2.U(6, 7, 5) }, msg { t_2.U(1, 7, 5) }, msg { t_2.g(-1, 2, 5) }, msg { t_2.g(3, 1, 5) },
        ))
    }

    @Test // helpers job 7: h keeps the block's failure and suppresses the close failure; b skips self; i ignores IOException
    fun closeHelpersKeepTheFirstFailure() {
        val closeError = IOException("close")
        val failing = Closeable { throw closeError }
        val cause = RuntimeException("block")
        t_2.h(failing, cause)
        assertEquals(listOf(closeError), cause.suppressed.toList())
        assertSame(closeError, assertThrows(IOException::class.java) { t_2.h(failing, null) })
        t_2.b(cause, cause)
        assertEquals(1, cause.suppressed.size)
        t_2.i(failing)
        t_2.i(null)
        var closed = 0
        t_2.h(Closeable { closed++ }, null)
        t_2.h(null, null)
        assertEquals(1, closed)
        assertThrows(IllegalStateException::class.java) { t_2.i(Closeable { throw IllegalStateException() }) }
    }

    @Test // records job 3: C pins a shortcut with the compat's fields; an empty long label stays unset
    fun pinsLauncherShortcut() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("app://open"))
        val full = ShortcutInfoCompat.Builder(context, "full").setShortLabel("Short").setLongLabel("Long label")
            .setIntent(intent).setExcludedFromSurfaces(ShortcutInfoCompat.SURFACE_LAUNCHER).build()
        val bare = ShortcutInfoCompat.Builder(context, "bare").setShortLabel("Bare").setLongLabel("").setIntent(intent).build()
        assertTrue(t_2.C(context, full))
        assertTrue(t_2.C(context, bare))
        val pinned = context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.associateBy { it.id }
        val shortcut = pinned.getValue("full")
        assertEquals(listOf<Any?>("Short", "Long label", 0, "app://open", true), listOf(
            shortcut.shortLabel, shortcut.longLabel, shortcut.rank, shortcut.intent!!.dataString, shortcut.isExcludedFromSurfaces(ShortcutInfoCompat.SURFACE_LAUNCHER),
        ))
        assertNull(pinned.getValue("bare").longLabel)
    }

    @Test // records job 4: D stores the owner under its key, apart from the plain tag
    fun storesViewTreeOwnerTag() {
        val view = View(context)
        val owner = object : SavedStateRegistryOwner {
            override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
            override val savedStateRegistry: SavedStateRegistry get() = throw UnsupportedOperationException()
        }
        t_2.D(view, owner)
        assertSame(owner, view.getTag(2131231073))
        assertNull(view.tag)
        t_2.D(view, null)
        assertNull(view.getTag(2131231073))
    }

    @Test // helpers job 8: l assembles WorkManager on the given configuration
    fun workManagerBootstrap() {
        val parked = Executor { } // nothing runs: only the assembly is checked
        val configuration = Configuration.Builder().setExecutor(parked).setTaskExecutor(parked).build()
        val workManager = t_2.l(context, configuration)
        assertSame(configuration, workManager.configuration)
        assertTrue(workManager.schedulers.any { it is GreedyScheduler })
        assertTrue(workManager.schedulers.any { it is SystemJobScheduler })
        assertEquals("androidx.work.workdb", workManager.workDatabase.openHelper.databaseName)
    }
}
