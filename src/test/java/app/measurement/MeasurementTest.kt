/*
 * Checks that the measurement Binder proxies send each call as expected, and that DelayedTask does
 * its work for three constructor forms. A local Binder subclass plays the remote end. wire sets
 * what to read and how to reply, runs one proxy call, and returns the transaction code, the flags,
 * each argument as read, and the call's result, so one assertEquals checks the whole exchange.
 * Parcelable arguments are built from a Bundle holding a "v" string, and both sides identify them
 * by that value. The second test drives DelayedTask with a logging handler, a screen tracker on a
 * fake executor and a real single-thread scheduler.
 */
package app.measurement

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.internal.measurement.MeasurementRunnable
import com.google.android.gms.internal.measurement.ParcelHelper
import com.google.android.gms.internal.measurement.ScreenEntry
import com.google.android.gms.internal.measurement.ScreenTracker
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Delayed
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    /** Stands for the remote service: reads each call's arguments by [spec] and writes the reply [answer]. */
    private class Service : Binder() {
        /**
         * Interface token each incoming call must carry; enforceInterface throws SecurityException
         * on a mismatch, so a proxy that writes the wrong descriptor fails the test.
         */
        var descriptor = ""
        /**
         * One character per expected argument, in the order the proxy writes them; a wrong order
         * misreads the parcel or throws.
         */
        var spec = ""
        /**
         * Writes the result the proxy reads back, after the no-exception header.
         */
        var answer: (Parcel) -> Unit = {}
        /**
         * Code, flags and decoded arguments of the latest call, cleared by wire.
         */
        val seen = mutableListOf<Any?>()

        /**
         * A local Binder's transact runs this on the caller's thread, so seen is filled before the
         * proxy call returns.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface(descriptor)
            seen.addAll(listOf(code, flags))
            // 'o' reads a presence int and then a Bundle, yielding its "v" string or null. Any
            // character not listed, such as 'L', reads a typed list of ConditionalUserProperty as
            // their "v" values.
            for (c in spec) seen += when (c) {
                'o' -> if (data.readInt() == 1) data.readBundle(javaClass.classLoader)!!.getString("v") else null
                's' -> data.readString()
                'i' -> data.readInt()
                'l' -> data.readLong()
                'b' -> data.readStrongBinder()
                'a' -> data.readArrayList(javaClass.classLoader)
                else -> data.createTypedArrayList(ConditionalUserProperty.CREATOR)!!.map { it.values.getString("v") }
            }
            // The header must come first because the proxy checks for an exception before reading
            // the result; reply is null-checked for calls made without a reply parcel.
            reply?.writeNoException()
            reply?.let(answer)
            // Returning true marks the code as handled.
            return true
        }

        /** [code, flags, arguments as read..., what [block] returned]. */
        fun wire(spec: String, answer: (Parcel) -> Unit = {}, descriptor: String = SERVICE, block: () -> Any?): List<Any?> {
            // The spec, answer and descriptor must be set and seen cleared before block runs,
            // because the call happens inside block.
            this.spec = spec
            this.answer = answer
            this.descriptor = descriptor
            seen.clear()
            val result = block()
            return seen + listOf(result)
        }
    }

    /**
     * Every test parcelable carries its identity under the key "v".
     */
    private fun bundle(v: String) = Bundle().apply { putString("v", v) }
    private fun <T> parcel(make: (Bundle) -> T, v: String) = make(bundle(v))
    /**
     * Maps a returned list of BundleParcel to their "v" strings for comparison.
     */
    private fun List<*>.names() = map { (it as BundleParcel).values.getString("v") }

    @Test
    fun proxiesSendEachCallWithItsCodeAndArgumentsInOrderAndReadReplies() {
        val svc = Service()
        val proxy = MeasurementServiceProxy(svc)
        val listener = parcel(::EventListener, "L")
        // Maps each transaction code to a proxy method whose only argument is the listener.
        val listenerOnly = mapOf<Int, (EventListener) -> Unit>(4 to proxy::registerListener, 20 to proxy::resetData,
            25 to proxy::startSession, 26 to proxy::endSession, 6 to proxy::disconnect, 18 to proxy::flushBatches,
            27 to proxy::clearStoredData, 33 to proxy::pauseCollection)
        // Flags 0 marks a two-way call, and Unit is what a void proxy method returns.
        for ((code, call) in listenerOnly) assertEquals(listOf(code, 0, "L", Unit), svc.wire("o") { call(listener) })
        // The long is written before the three strings.
        assertEquals(listOf(10, 0, 7L, "n", "o", "a", Unit), svc.wire("lsss") { proxy.logEvent(7L, "n", "o", "a") })
        assertEquals(listOf(30, 0, "L", "F", Unit), svc.wire("oo") { proxy.setAudienceFilter(listener, parcel(::AudienceFilter, "F")) })
        assertEquals(listOf(19, 0, "B", "L", Unit), svc.wire("oo") { proxy.setDefaultEventParameters(bundle("B"), listener) })
        assertEquals(listOf(2, 0, "U", "L", Unit), svc.wire("oo") { proxy.uploadBundle(parcel(::UserPropertyBundle, "U"), listener) })
        assertEquals(listOf(1, 0, "E", "L", Unit), svc.wire("oo") { proxy.sendEvent(parcel(::EventParcel, "E"), listener) })
        assertEquals(listOf(12, 0, "C", "L", Unit), svc.wire("oo") { proxy.setUserProperty(parcel(::ConditionalUserProperty, "C"), listener) })
        assertEquals(listOf(32, 0, "L", listOf("C"), Unit),
            svc.wire("oL") { proxy.setBatchedEvents(listener, listOf(parcel(::ConditionalUserProperty, "C"))) })
        val callback = Binder()
        // The Binder read back is the same local object, so equality holds in-process.
        assertEquals(listOf(29, 0, "L", "I", callback, Unit),
            svc.wire("oob") { proxy.initialize(listener, parcel(::InitParams, "I"), CallbackProxy(callback, "cb", 0)) })

        // These reply writers send back one-element typed lists whose "v" is "R".
        val props = { r: Parcel -> r.writeTypedList(listOf(parcel(::ConditionalUserProperty, "R"))) }
        val users = { r: Parcel -> r.writeTypedList(listOf(parcel(::UserPropertyBundle, "R"))) }
        // The first string arrives as null, not "pkg", as the expected list shows.
        assertEquals(listOf(17, 0, null, "o", "p", listOf("R")), svc.wire("sss", props) { proxy.getConditionalUserProperties("pkg", "o", "p").names() })
        assertEquals(listOf(16, 0, "o", "p", "L", listOf("R")), svc.wire("sso", props) { proxy.getConditionalUserPropertiesForApp("o", "p", listener).names() })
        // The boolean travels as an int: true as 1 here and false as 0 in the next call.
        assertEquals(listOf(15, 0, null, "o", "p", 1, listOf("R")), svc.wire("sssi", users) { proxy.getUserProperties("pkg", "o", "p", true).names() })
        assertEquals(listOf(14, 0, "o", "p", 0, "L", listOf("R")), svc.wire("ssio", users) { proxy.getUserPropertiesForApp("o", "p", false, listener).names() })
        // The reply is a single typed object, and the proxy returns it rebuilt so its "v" can be
        // read.
        assertEquals(listOf(21, 0, "L", "R"),
            svc.wire("o", { ParcelHelper.writeTypedObject(it, parcel(::AppInstanceInfo, "R")) }) { proxy.getAppInstanceInfo(listener).values.getString("v") })
        assertEquals(listOf(9, 0, "E", "a", listOf<Byte>(1, 2)),
            svc.wire("os", { it.writeByteArray(byteArrayOf(1, 2)) }) { proxy.getEventBytes(parcel(::EventParcel, "E"), "a").toList() })
        assertEquals(listOf(11, 0, "L", "app"), svc.wire("o", { it.writeString("app") }) { proxy.getAppId(listener) })

        // the callback answers one-way, without a reply
        assertEquals(listOf(IBinder.FIRST_CALL_TRANSACTION, IBinder.FLAG_ONEWAY, 1, listOf("b1", "b2"), Unit),
            svc.wire("ia", descriptor = "cb") { CallbackProxy(svc, "cb", 0).onResult(CallbackResult(listOf("b1", "b2"))) })
    }

    @Test
    fun delayedTasksOfEachKindRun() {
        // Collects every handler and executor call in order, for one comparison per phase.
        val logged = mutableListOf<Any?>()
        val handler = object : SgtmBatchHandler {
            override fun logTiming(name: String, millis: Long) { logged += "$name=$millis" }
            override fun logCounts(name: String, counts: Map<*, *>) { logged += "$name=$counts" }
        }
        // A null result logs the timing plus a failed-fetch count of 1. A two-item result logs the
        // timing plus a fetched-batches count of 2. An empty result logs only the timing.
        for (result in listOf(null, CallbackResult(listOf("x", "y")), CallbackResult(emptyList<Any>()))) DelayedTask(handler, 40L, result).run()
        assertEquals(listOf("fetch_sgtm_batches=40", "bundles_count_scheduled_for_upload={sgtm_client_failed_fetch=1}",
            "fetch_sgtm_batches=40", "bundles_count_scheduled_for_upload={sgtm_client_fetched_batches=2}",
            "fetch_sgtm_batches=40"), logged)

        logged.clear()
        // Runs each enqueued task at once, so all effects are visible right after run returns.
        val executor = object : MeasurementExecutor {
            override fun checkOnWorker() { logged += "onWorker" }
            override fun checkInitialized() { logged += "initialized" }
            override fun enqueue(task: Runnable) { logged += "enqueued"; task.run() }
            override fun accept(value: Any?) { logged += "accept=$value" }
        }
        val host = ScreenTracker(object : MeasurementClient { override fun getMeasurementExecutor() = executor })
        val entry = ScreenEntry()
        host.currentEntry = entry
        // After the run, the exposure entry, false, 9 is recorded, the current entry is cleared to
        // null, and the executor is called as checkOnWorker, checkInitialized, enqueue, then
        // accept(null).
        DelayedTask(host, entry, 9L).run()
        assertEquals(listOf(listOf(entry, false, 9L)), host.exposures.map { it.toList() })
        assertEquals(listOf(null, "onWorker", "initialized", "enqueued", "accept=null"), listOf(host.currentEntry) + logged)

        val scheduler = ScheduledThreadPoolExecutor(1)
        try {
            var runs = 0
            // This form runs the runnable right away and leaves one task queued on the scheduler.
            DelayedTask(null, MeasurementRunnable(Runnable { runs++ }, 0), MoreExecutors.listeningDecorator(scheduler), 5L).run()
            // ran once now, and again in 5 minutes
            val next = scheduler.queue.single() as Delayed
            // The range 290..300 seconds allows for time spent since scheduling, since getDelay
            // truncates toward zero.
            assertEquals(1 to true, runs to (next.getDelay(TimeUnit.SECONDS) in 290..300))
        } finally {
            // shutdownNow drops the queued task so the pool thread ends with the test.
            scheduler.shutdownNow()
        }
    }
}

/**
 * Default descriptor for wire, matching the one the measurement proxy writes.
 */
private const val SERVICE = "com.google.android.gms.measurement.internal.IMeasurementService"
