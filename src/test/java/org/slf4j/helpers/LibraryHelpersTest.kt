/*
 * Tests the static helpers of LibraryHelpers under Robolectric, grouped as: Health Connect proto
 * readers and request building, awaiting ListenableFutures, goAsync and interrupt-tolerant
 * blocking, permission lookup and status reduction, bitmap scaling, rotation and compression,
 * stream and byte utilities, SafeParcel parsing, and small utilities. Most groups have a main-path
 * test and an edge-case test. Robolectric shadows replace the package manager, user manager,
 * display manager and broadcast pending results, and tests change them through shadowOf or
 * reflection. Some tests touch process-wide state: System.out and LogConfig.enabled are restored
 * in a finally block, and the thread's interrupt flag is consumed before the test ends.
 */
package org.slf4j.helpers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.hardware.display.DisplayManagerGlobal
import android.os.Parcel
import android.os.UserManager
import android.view.Display
import android.view.DisplayInfo
import android.view.RoundedCorner
import android.view.RoundedCorners
import android.view.WindowManager
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.platform.client.proto.DataProto
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.internal.play_billing.FutureBase
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.PrintStream
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import logging.LogConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowDisplayManagerGlobal

/** The helper groups of LibraryHelpers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the native graphics runtime has no Linux Arm build
class LibraryHelpersTest {
    /**
     * A getter, so each use fetches the current application instead of one cached when the class
     * was built.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a DataProto.Value with a receiver lambda so one field can be set inline, e.g. value {
     * doubleVal = 72.5 }.
     */
    private fun value(b: DataProto.Value.Builder.() -> Unit) = DataProto.Value.newBuilder().apply(b).build()

    // Values, times, offsets and metadata read off a DataPoint; a ReadDataRequest; segment compatibility.
    @Test
    fun readsWireProtosAndBuildsReadRequest() {
        // One DataPoint carries every field the readers look at, each with a distinct number, so a
        // reader that picks the wrong field gives a visibly wrong result.
        val p = DataProto.DataPoint.newBuilder()
            .putValues("bpm", value { doubleVal = 72.5 }).putValues("count", value { longVal = 9 })
            .putValues("note", value { stringVal = "n" }).putValues("kind", value { enumVal = "B" })
            .setStartTimeMillis(1000).setEndTimeMillis(2000).setInstantTimeMillis(1500)
            .setStartZoneOffsetSeconds(3600).setEndZoneOffsetSeconds(1800).setZoneOffsetSeconds(-7200)
            .setUid("u1").setClientId("c1").setClientVersion(3).setUpdateTimeMillis(5000).setRecordingMethod(2)
            .setDataOrigin(DataProto.DataOrigin.newBuilder().setApplicationId("app"))
            .setDevice(DataProto.Device.newBuilder().setType("WATCH").setModel("m")).build()
        // getEnumInt looks up the stored enum name in the given table: "B" gives 2.
        assertEquals(listOf(72.5, 9L, "n", 2), listOf(LibraryHelpers.getDouble(p, "bpm"), LibraryHelpers.getLong(p, "count"), LibraryHelpers.getString(p, "note"), LibraryHelpers.getEnumInt(p, "kind", mapOf("A" to 1, "B" to 2))))
        // Millisecond fields become Instants of the same epoch millis.
        assertEquals(listOf(1000L, 2000L, 1500L).map(Instant::ofEpochMilli), listOf(LibraryHelpers.startTime(p), LibraryHelpers.endTime(p), LibraryHelpers.instantTime(p)))
        // Offsets are stored in seconds; -7200 becomes UTC-02:00.
        assertEquals(listOf(3600, 1800, -7200).map(ZoneOffset::ofTotalSeconds), listOf(LibraryHelpers.startZoneOffset(p), LibraryHelpers.endZoneOffset(p), LibraryHelpers.zoneOffset(p)))
        val md = LibraryHelpers.metadata(p)
        // metadata maps uid to id, clientId to clientRecordId, clientVersion widened to Long, the
        // origin's application id to packageName, and updateTimeMillis to lastModifiedTime.
        assertEquals(listOf("u1", "c1", 3L, "app", 2, Instant.ofEpochMilli(5000)),
            listOf(md.id, md.clientRecordId, md.clientRecordVersion, md.dataOrigin.packageName, md.recordingMethod, md.lastModifiedTime))
        // The type string "WATCH" becomes Device.TYPE_WATCH. No manufacturer was set, so it reads
        // null.
        assertEquals(listOf(Device.TYPE_WATCH, null, "m"), md.device!!.let { listOf(it.type, it.manufacturer, it.model) })
        // getDouble also accepts a SeriesValue and reads the same kind of values map.
        assertEquals(60.0, LibraryHelpers.getDouble(DataProto.SeriesValue.newBuilder().putValues("bpm", value { doubleVal = 60.0 }).build(), "bpm"), 0.0)
        val request = LibraryHelpers.toReadDataRequest(StepsRecord::class, "id-9")
        // The request pairs the record class's data type name, here "Steps", with the given id.
        assertEquals("Steps" to "id-9", request.dataTypeIdPair.let { it.dataType.name to it.id })
        assertTrue(LibraryHelpers.isSegmentAllowedInSession(8, 9)) // segment BIKING_STATIONARY in session BIKING_STATIONARY
    }

    @Test
    fun protoReadersFallBackWhenFieldsAreAbsent() {
        // Only an enum field with an unmapped name and a data origin are set; every other field is
        // absent.
        val p = DataProto.DataPoint.newBuilder().putValues("kind", value { enumVal = "Z" })
            .setDataOrigin(DataProto.DataOrigin.newBuilder().setApplicationId("app")).build()
        // Missing keys give 0.0, 0L, null and 0, and an enum name missing from the table also
        // gives 0.
        assertEquals(listOf(0.0, 0L, null, 0, 0), listOf(LibraryHelpers.getDouble(p, "x"), LibraryHelpers.getLong(p, "x"), LibraryHelpers.getString(p, "x"), LibraryHelpers.getEnumInt(p, "x", mapOf()), LibraryHelpers.getEnumInt(p, "kind", mapOf("A" to 1))))
        // Offsets that were never set read as null, not as UTC.
        assertEquals(listOf(null, null, null), listOf(LibraryHelpers.startZoneOffset(p), LibraryHelpers.endZoneOffset(p), LibraryHelpers.zoneOffset(p)))
        val md = LibraryHelpers.metadata(p)
        // An absent uid reads as an empty string, while clientId and device read as null.
        assertEquals(listOf("", null, null), listOf(md.id, md.clientRecordId, md.device))
        // Session 13 (CALISTHENICS) refuses segment 8; universal segment 0 and universal session 10 take anything;
        // an unknown session takes only universal segments.
        assertEquals(listOf(false, true, true, false), listOf(LibraryHelpers.isSegmentAllowedInSession(8, 13), LibraryHelpers.isSegmentAllowedInSession(0, 13), LibraryHelpers.isSegmentAllowedInSession(8, 10), LibraryHelpers.isSegmentAllowedInSession(8, 999)))
    }

    // Await a ListenableFuture.
    @Test
    fun awaitsListenableFuture() = runBlocking {
        // A future that is already done yields its value straight away.
        assertEquals("now", LibraryHelpers.await(Futures.immediateFuture("now")))
        val f = SettableFuture.create<String>()
        // UNDISPATCHED runs the coroutine at once up to its first suspension, so await is already
        // waiting on the unset future when the next check runs.
        val d = async(start = CoroutineStart.UNDISPATCHED) { LibraryHelpers.await(f) }
        assertFalse(d.isCompleted)
        // Setting the value resumes the suspended await.
        f.set("later")
        assertEquals("later", d.await())
    }

    @Test
    fun awaitRethrowsCauseAndPropagatesCancellation() = runBlocking {
        // A failed future's cause is rethrown as it is, so the caller sees the original
        // IllegalStateException and its message.
        val done = runCatching { LibraryHelpers.await(Futures.immediateFailedFuture<Any>(IllegalStateException("x"))) }.exceptionOrNull()
        assertTrue(done is IllegalStateException && done.message == "x")
        val failing = SettableFuture.create<String>()
        // Same check, but the failure arrives while await is already suspended.
        val d = async(start = CoroutineStart.UNDISPATCHED) { runCatching { LibraryHelpers.await(failing) }.exceptionOrNull() }
        failing.setException(IllegalStateException("y"))
        assertTrue(d.await().let { it is IllegalStateException && it.message == "y" })
        val cancelledFuture = SettableFuture.create<String>()
        val c = async(start = CoroutineStart.UNDISPATCHED) { runCatching { LibraryHelpers.await(cancelledFuture) }.exceptionOrNull() }
        // Cancelling the future surfaces in the waiting coroutine as a CancellationException.
        cancelledFuture.cancel(false)
        assertTrue(c.await() is CancellationException)
        val pending = SettableFuture.create<String>()
        // The reverse direction: cancelling the waiting coroutine cancels the future it waits on.
        launch(start = CoroutineStart.UNDISPATCHED) { LibraryHelpers.await(pending) }.cancel()
        assertTrue(pending.isCancelled)
    }

    // The goAsync scope (finishes the pending result) and the blocking run.
    private fun receiverWithPendingResult(): Pair<BroadcastReceiver, BroadcastReceiver.PendingResult> {
        // The receiver does nothing; only its pending result matters.
        val receiver = object : BroadcastReceiver() { override fun onReceive(c: Context?, i: Intent?) {} }
        val pending = BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0)
        // goAsync takes the receiver's current pending result, so it must be set first.
        receiver.setPendingResult(pending)
        return receiver to pending
    }

    /**
     * The shadow's future completes when finish is called, so isDone tells whether goAsync
     * finished the result.
     */
    private fun finished(p: BroadcastReceiver.PendingResult) = Shadow.extract<ShadowBroadcastPendingResult>(p).future.isDone

    @Test
    fun goAsyncScopeAndBlockingRun() {
        val (receiver, pending) = receiverWithPendingResult()
        var ran = false
        // With Dispatchers.Unconfined the block runs on this thread before goAsync returns, so
        // both effects can be checked right after.
        LibraryHelpers.goAsync(receiver, Dispatchers.Unconfined) { ran = true }
        assertTrue(ran && finished(pending))
        Thread.currentThread().interrupt() // runBlocking would throw InterruptedException on a pending interrupt
        // yield adds a real suspension point while the interrupt is pending; the helper still
        // returns 42.
        assertEquals(42, LibraryHelpers.runBlockingIgnoringInterrupt { yield(); 42 })
        // Thread.interrupted also clears the flag, so the thread is left uninterrupted.
        assertTrue(Thread.interrupted()) // the interrupt is the caller's again
    }

    @Test
    fun goAsyncScopeFinishesWhenBlockFails() {
        val (receiver, pending) = receiverWithPendingResult()
        var caught: Throwable? = null
        // The handler captures the block's failure so the test can check its message.
        LibraryHelpers.goAsync(receiver, Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> caught = e }) { error("boom") }
        assertEquals("boom", caught?.message)
        // The pending result is finished even though the block threw.
        assertTrue(finished(pending))
    }

    // Runtime-permission utilities.
    @Test
    fun permissionGroupsAndDenialState() {
        // Replaces the package's requested permissions, which manifestPermissionNames reads.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).requestedPermissions =
            arrayOf("android.permission.CAMERA", "android.permission.READ_CALENDAR", "android.permission.ACCESS_FINE_LOCATION")
        // From the same list, group 1 picks CAMERA, group 0 picks READ_CALENDAR and group 3 picks
        // the fine-location permission.
        assertEquals(listOf("android.permission.CAMERA"), LibraryHelpers.manifestPermissionNames(ctx, 1))
        assertEquals(listOf("android.permission.READ_CALENDAR"), LibraryHelpers.manifestPermissionNames(ctx, 0))
        assertEquals(listOf("android.permission.ACCESS_FINE_LOCATION"), LibraryHelpers.manifestPermissionNames(ctx, 3))
        assertEquals(listOf("android.permission.ACCESS_FINE_LOCATION"), LibraryHelpers.manifestPermissionNames(ctx, 28)) // no BLUETOOTH_SCAN: fallback
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The shadow decides what shouldShowRequestPermissionRationale returns for CAMERA; that
        // answer picks the denied status.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true)
        assertEquals(0, LibraryHelpers.toPermissionStatus(activity, "android.permission.CAMERA", -1)) // denied once: recorded
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale("android.permission.CAMERA", false)
        assertEquals(4, LibraryHelpers.toPermissionStatus(activity, "android.permission.CAMERA", -1)) // denied, no rationale any more
        // From {0, 2, 3} the result is 2, so 2 outranks both 0 and 3.
        assertEquals(2, LibraryHelpers.strictestStatus(hashSetOf(0, 2, 3)))
    }

    @Test
    fun permissionEdgeCases() {
        // Group 6 gives null, the unknown group 99 gives an empty list, and a null context gives
        // an empty list.
        assertEquals(listOf(null, emptyList<String>(), emptyList<String>()), listOf(LibraryHelpers.manifestPermissionNames(ctx, 6), LibraryHelpers.manifestPermissionNames(ctx, 99), LibraryHelpers.manifestPermissionNames(null, 1)))
        // With a null context, the given list is searched instead, so "p" is found.
        assertTrue(LibraryHelpers.hasPermissionInManifest(null, arrayListOf("p"), "p"))
        // Clearing the requested permissions leaves the manifest with none.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).requestedPermissions = null
        // With no requested permissions and a null list, CAMERA is not found.
        assertFalse(LibraryHelpers.hasPermissionInManifest(ctx, null, "android.permission.CAMERA"))
        // A null activity gives denied variant 0. Grant result 0,
        // PackageManager.PERMISSION_GRANTED, maps to status 1.
        assertEquals(listOf(0, 1), listOf(LibraryHelpers.determineDeniedVariant(null, "p"), LibraryHelpers.toPermissionStatus(null, "p", 0)))
        // An empty set gives 1, 4 outranks 0, and 3 outranks 1.
        assertEquals(listOf(1, 4, 3), listOf(LibraryHelpers.strictestStatus(hashSetOf()), LibraryHelpers.strictestStatus(hashSetOf(0, 4)), LibraryHelpers.strictestStatus(hashSetOf(3, 1))))
    }

    // Scale, rotate, compress.
    @Test
    fun compressesScaledRotatedImage() {
        // The 400x300 source is larger than the 100x100 bound in both directions.
        val src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        // Format code 1 yields PNG, as the signature check shows.
        val png = LibraryHelpers.compressBitmap(src, 100, 100, 90, 90, 1)
        // PNG data begins with byte 0x89 followed by "PNG".
        assertTrue(LibraryHelpers.startsWith(png, byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())))
        val out = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(100 to 133, out.width to out.height) // 400x300 / 3 = 133x100, turned a quarter
        // The helper leaves the source bitmap usable; it is not recycled.
        assertFalse(src.isRecycled)
    }

    @Test
    fun imageBranches() {
        val small = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888)
        assertEquals(1f, LibraryHelpers.calculateScale(small, 100, 100)) // never enlarges
        // -720 is two full turns, so rotate returns the same bitmap object rather than a copy.
        assertSame(small, LibraryHelpers.rotate(small, -720))
        val jpeg = LibraryHelpers.compressBitmap(small, 100, 100, 80, 0, 0) // unknown format falls back to JPEG
        // JPEG data begins with the start-of-image marker FF D8.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        // System.out is swapped out to capture log output, then restored in finally so later tests
        // print normally.
        val saved = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            // Logging is off here, so this call prints nothing and only the later call shows in
            // the capture.
            LibraryHelpers.log("off")
            LogConfig.enabled = true
            // A null message is printed as "null".
            LibraryHelpers.log(null)
        } finally {
            // LogConfig.enabled is global, so it is reset to keep other tests quiet.
            LogConfig.enabled = false
            System.setOut(saved)
        }
        assertEquals("null", printed.toString().trim())
    }

    // Stream and byte utilities.
    @Test
    fun copiesStreamsAndBytes() {
        // Each byte is its index cut to 8 bits, so a shifted or dropped byte shows up in the
        // comparison.
        val data = ByteArray(10000) { it.toByte() }
        val all = ByteArrayOutputStream()
        // copyAll copies until the input stream ends.
        LibraryHelpers.copyAll(ByteArrayInputStream(data), all)
        assertArrayEquals(data, all.toByteArray())
        val input = ByteArrayInputStream(data)
        val part = ByteArrayOutputStream()
        LibraryHelpers.copyExactly(input, part, 9000) // more than one 8192 chunk
        assertArrayEquals(data.copyOf(9000), part.toByteArray())
        // copyExactly stops at the count: 10000 - 9000 = 1000 bytes remain.
        assertEquals(1000, input.available())
        var closed = false
        // closeQuietly calls close on the given object.
        LibraryHelpers.closeQuietly(Closeable { closed = true })
        assertTrue(closed && LibraryHelpers.startsWith(data, byteArrayOf(0, 1, 2)))
        // An IntArray is widened into a LongArray with the same values.
        assertArrayEquals(longArrayOf(1, 2), LibraryHelpers.toLongArrayOrNull(intArrayOf(1, 2)))
    }

    @Test
    fun streamAndByteEdgeCases() {
        // Asking for 20 bytes from a 10-byte stream throws IOException instead of copying fewer
        // bytes.
        assertThrows(IOException::class.java) { LibraryHelpers.copyExactly(ByteArrayInputStream(ByteArray(10)), ByteArrayOutputStream(), 20) }
        // A count of 0 copies nothing.
        val none = ByteArrayOutputStream().also { LibraryHelpers.copyExactly(ByteArrayInputStream(ByteArray(10)), it, 0) }
        assertEquals(0, none.size())
        // A null closeable is accepted and ignored.
        LibraryHelpers.closeQuietly(null)
        // An IOException from close is swallowed.
        LibraryHelpers.closeQuietly(Closeable { throw IOException("dropped") })
        // Other exceptions from close propagate.
        assertThrows(IllegalStateException::class.java) { LibraryHelpers.closeQuietly(Closeable { throw IllegalStateException() }) }
        // For startsWith: a null prefix, a prefix longer than the data, and a mismatched first
        // byte all give false; an empty prefix gives true.
        assertEquals(listOf(false, false, false, true), listOf(LibraryHelpers.startsWith(byteArrayOf(1), null), LibraryHelpers.startsWith(byteArrayOf(1), byteArrayOf(1, 2)), LibraryHelpers.startsWith(byteArrayOf(1, 2), byteArrayOf(2)), LibraryHelpers.startsWith(byteArrayOf(1), byteArrayOf())))
        val longs = longArrayOf(5)
        // A LongArray comes back as the same object, not a copy.
        assertSame(longs, LibraryHelpers.toLongArrayOrNull(longs))
        // A String gives null.
        assertNull(LibraryHelpers.toLongArrayOrNull("x"))
    }

    // SafeParcel reader.
    @Test
    fun readsSafeParcelFieldByField() {
        // The parcel comes from the pool and is recycled at the end.
        val parcel = Parcel.obtain()
        // beginObjectHeader leaves the object size to be filled in by finishObjectHeader;
        // validateObjectHeader later turns that size into the end position.
        val start = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeInt(parcel, 1, 7)
        SafeParcelWriter.writeLong(parcel, 2, 8L)
        SafeParcelWriter.writeBoolean(parcel, 3, true)
        SafeParcelWriter.writeString(parcel, 4, "s", false)
        SafeParcelWriter.writeByteArray(parcel, 5, byteArrayOf(1, 2), false)
        SafeParcelWriter.writeIntArray(parcel, 6, intArrayOf(3, 4), false)
        parcel.writeInt(7) // field 7 written as null: header with size 0
        SafeParcelWriter.writeByteArray(parcel, 98, byteArrayOf(9), false) // unknown field, extended size: skipped
        SafeParcelWriter.writeInt(parcel, 99, 5) // unknown field: skipped
        SafeParcelWriter.finishObjectHeader(parcel, start)
        // Rewind so the written fields can be read back.
        parcel.setDataPosition(0)
        // Returns the position where the object ends, and the loop reads fields until it gets
        // there.
        val end = LibraryHelpers.validateObjectHeader(parcel)
        val got = mutableMapOf<Int, Any?>()
        while (parcel.dataPosition() < end) {
            // Each field starts with a header int whose low 16 bits are the field id; the readers
            // take this header to find the field's size.
            val h = parcel.readInt()
            // Field 7 goes through createString and yields null because its size is 0.
            got[h and 0xffff] = when (h and 0xffff) {
                1 -> LibraryHelpers.readInt(parcel, h); 2 -> LibraryHelpers.readLong(parcel, h); 3 -> LibraryHelpers.readBoolean(parcel, h); 4, 7 -> LibraryHelpers.createString(parcel, h)
                // skipUnknownField returns Unit, which is stored for ids 98 and 99 to record that
                // they were passed over.
                5 -> LibraryHelpers.createByteArray(parcel, h)!!.toList(); 6 -> LibraryHelpers.createIntArray(parcel, h)!!.toList(); else -> LibraryHelpers.skipUnknownField(parcel, h)
            }
        }
        // Checks that the loop stopped exactly at the end; any other position throws.
        LibraryHelpers.ensureAtEnd(parcel, end)
        assertEquals(mapOf(1 to 7, 2 to 8L, 3 to true, 4 to "s", 5 to listOf<Byte>(1, 2), 6 to listOf(3, 4), 7 to null, 98 to Unit, 99 to Unit), got)
        parcel.recycle()
    }

    @Test
    fun safeParcelRejectsBadInput() {
        val parcel = Parcel.obtain()
        // 0x1234 is not an object header, so validation fails and its message shows the value in
        // hex.
        parcel.writeInt(0x1234)
        parcel.setDataPosition(0)
        assertTrue(assertThrows(SafeParcelReader.ParseException::class.java) { LibraryHelpers.validateObjectHeader(parcel) }.message!!.startsWith("Expected object header. Got 0x1234"))
        parcel.setDataPosition(0)
        parcel.writeInt(-65536 or 20293) // object header with its size in the next int
        parcel.writeInt(1000) // past the parcel's end
        parcel.setDataPosition(0)
        // The declared size of 1000 runs past the parcel's data, so validation rejects it.
        assertTrue(assertThrows(SafeParcelReader.ParseException::class.java) { LibraryHelpers.validateObjectHeader(parcel) }.message!!.startsWith("Size read is invalid"))
        // The upper 16 bits give size 4 and the low bits give id 1.
        assertThrows(SafeParcelReader.ParseException::class.java) { LibraryHelpers.readLong(parcel, (4 shl 16) or 1) } // int-sized field read as long
        // ensureSize fails because the size 4 is not the required 8.
        assertThrows(SafeParcelReader.ParseException::class.java) { LibraryHelpers.ensureSize(parcel, 4, 8) }
        // ensureAtEnd throws when the current position is not the given end.
        assertThrows(SafeParcelReader.ParseException::class.java) { LibraryHelpers.ensureAtEnd(parcel, parcel.dataPosition() + 4) }
        parcel.recycle()
    }

    // Small utilities.
    class Holder : FutureBase() {
        @Volatile @JvmField var field: Any? = "old"
    }

    /**
     * The updater is built on Holder but cast to FutureBase so it fits compareAndSet's parameter
     * type. Holder extends FutureBase, so calls made with a Holder stay valid.
     */
    @Suppress("UNCHECKED_CAST")
    private val updater = AtomicReferenceFieldUpdater.newUpdater(Holder::class.java, Any::class.java, "field")
        as AtomicReferenceFieldUpdater<FutureBase, Any?>

    @Test
    fun smallUtilities() {
        // The user is reported as unlocked unless the test locks it.
        assertTrue(LibraryHelpers.isUserUnlocked(ctx))
        // generationalId pairs the spec's id with its generation.
        assertEquals(WorkGenerationalId("w", 2), LibraryHelpers.generationalId(WorkSpec("w", "Worker").copy(generation = 2)))
        // 200 characters are cut to the first 127.
        assertEquals("a".repeat(127), LibraryHelpers.truncateTo127Chars("a".repeat(200)))
        // The check returns true when the lambda does.
        assertTrue(LibraryHelpers.validateReflection("unused") { true })
        assertEquals(-1017931171, LibraryHelpers.smear(1)) // murmur3 k1 mixing of 1
        val holder = Holder()
        // The swap succeeds because the field still holds "old".
        assertTrue(LibraryHelpers.compareAndSet(updater, holder, "old", "new"))
        assertEquals("new", holder.field)
        // enumEntries keeps the array's order.
        assertEquals(listOf(Thread.State.NEW, Thread.State.BLOCKED), LibraryHelpers.enumEntries(arrayOf(Thread.State.NEW, Thread.State.BLOCKED)))
        val display = ctx.getSystemService(WindowManager::class.java)!!.defaultDisplay
        // Copies the display's current info so that only the rounded corners change.
        val info = DisplayInfo().also { display.getDisplayInfo(it) }
        // Only corner 1 gets radius 20 and center (30, 40); the other corners are given positions
        // only.
        info.roundedCorners = RoundedCorners(RoundedCorner(0), RoundedCorner(1, 20, 30, 40), RoundedCorner(2), RoundedCorner(3))
        // changeDisplay is private in the shadow, so it is invoked by reflection to push the
        // edited info to the default display.
        ShadowDisplayManagerGlobal::class.java.getDeclaredMethod("changeDisplay", Int::class.java, DisplayInfo::class.java)
            .apply { isAccessible = true }.invoke(Shadow.extract(DisplayManagerGlobal.getInstance()), Display.DEFAULT_DISPLAY, info)
        // Looks up the corner at position 1 on the updated display.
        val corner = LibraryHelpers.roundedCorner(display, 1)!!
        assertEquals(Triple(1, 20, Point(30, 40)), Triple(corner.position, corner.radius, corner.center))
    }

    @Test
    fun smallUtilityBranches() {
        // The default display has no rounded corners, so position 0 gives null.
        assertNull(LibraryHelpers.roundedCorner(ctx.getSystemService(WindowManager::class.java)!!.defaultDisplay, 0)) // no rounded corners
        // Locking the user makes isUserUnlocked return false.
        shadowOf(ctx.getSystemService(UserManager::class.java)).setUserUnlocked(false)
        assertFalse(LibraryHelpers.isUserUnlocked(ctx))
        // A string already within 127 characters comes back unchanged.
        assertEquals("abc", LibraryHelpers.truncateTo127Chars("abc"))
        // A false result, a ClassNotFoundException and a NoSuchMethodException all give false, the
        // second even with a null name.
        assertEquals(listOf(false, false, false), listOf(LibraryHelpers.validateReflection("no") { false }, LibraryHelpers.validateReflection(null) { throw ClassNotFoundException() }, LibraryHelpers.validateReflection("m") { throw NoSuchMethodException() }))
        // Other exceptions are not caught and propagate.
        assertThrows(IllegalStateException::class.java) { LibraryHelpers.validateReflection("x") { throw IllegalStateException() } }
        val holder = Holder()
        // The swap fails because the field holds "old", not "other", so the field keeps "old".
        assertFalse(LibraryHelpers.compareAndSet(updater, holder, "other", "new"))
        assertEquals("old", holder.field)
    }
}
