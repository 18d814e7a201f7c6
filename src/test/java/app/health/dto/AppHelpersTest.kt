/*
 * Exercises AppHelpers under Robolectric with real framework objects rather than mocks. It covers
 * native library lookup across zip files named as the base and split APKs, emoji-aware deletion
 * through an input connection, and the last-location call sent to a local fake binder. It also
 * covers the Firebase analytics connector factory, the Crashlytics debug line, and small factories
 * for preference summaries, requests, tasks and the platform codec list. Calls that look static go
 * through AppHelpers, while the others go through the shared AppHelpers.INSTANCE.
 */
package app.health.dto

import android.content.Context
import android.location.Location
import android.media.MediaFormat
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import com.getkeepsafe.relinker.ReLinker
import com.google.android.gms.common.Feature
import com.google.android.gms.internal.location.TypedParcels
import com.google.android.gms.internal.location.LocationServiceClient
import com.google.android.gms.internal.location.LocationManagerServiceProxy
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.events.Subscriber
import holders.NativeLibEntry
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodecList
import requests.BasicRequest
import requests.RequestKind
import requests.RequestOptions

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    /**
     * The rule creates a fresh directory before each test and deletes it afterwards, so zip files
     * written by apk() never carry over into another test.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * findsNativeLibrariesInBaseApkAndSplits writes sourceDir and splitSourceDirs on this
     * context's applicationInfo, and the AppHelpers lookups read them back from there.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val helpers = AppHelpers.INSTANCE

    /**
     * Each entry is written with no content, because the lookups only match on entry names; the
     * returned path is what applicationInfo expects.
     */
    private fun apk(name: String, vararg entries: String): String {
        val file = tmp.newFile(name)
        // use closes the stream, which writes the zip's central directory; without that, ZipFile
        // could not open the file later.
        ZipOutputStream(file.outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)); zip.closeEntry() } }
        return file.path
    }

    @Test
    fun findsNativeLibrariesInBaseApkAndSplits() {
        val base = apk("base.apk", "lib/x86/libfoo.so")
        // The split holds the same library under another ABI, an unrelated library, and a deeper
        // nested path that must not count as an ABI directory.
        val split = apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/x86_64/libbar.so", "lib/a/b/libfoo.so")
        context.applicationInfo.sourceDir = base
        // The last split path is never created, so the lookups below must get past an APK they
        // cannot open.
        context.applicationInfo.splitSourceDirs = arrayOf(split, "${tmp.root}/missing.apk")
        // Paths come back as the base first, then the splits in array order, including the one
        // that does not exist.
        assertEquals(listOf(base, split, "${tmp.root}/missing.apk"), AppHelpers.getApkPaths(context).toList())
        val logs = mutableListOf<String>()
        val logger = ReLinker.log { logs += it }
        // The base APK is searched first, so its x86 entry wins over the split's preferred ABI.
        val hit: NativeLibEntry = AppHelpers.findNativeLibEntry(context, arrayOf("arm64-v8a", "x86"), "libfoo.so", logger)
        (hit.zipFile as ZipFile).use { assertEquals(base to "lib/x86/libfoo.so", it.name to (hit.zipEntry as ZipEntry).name) }
        // The first message is for the first requested ABI in the base APK, so within one APK each
        // ABI is tried in preference order before the next APK is opened.
        assertEquals("Looking for lib/arm64-v8a/libfoo.so in APK $base...", logs.first())
        // Only x86 and arm64-v8a are reported; the nested lib/a/b path and libbar.so add no names,
        // and comparing as a set ignores order.
        assertEquals(setOf("x86", "arm64-v8a"), AppHelpers.listNativeLibNames(context, "libfoo.so").toSet())
        // No match and the unreadable APK are not errors; closeQuietly swallows only IOException.
        assertNull(AppHelpers.findNativeLibEntry(context, arrayOf("mips"), "libfoo.so", logger))
        AppHelpers.closeQuietly(null)
        AppHelpers.closeQuietly { throw IOException() }
        assertThrows(IllegalStateException::class.java) { AppHelpers.closeQuietly { throw IllegalStateException() } }
    }

    private fun emojiText(text: String, start: Int, end: Int, cursor: Int) = SpannableStringBuilder(text).apply {
        val rasterizer = TypefaceEmojiRasterizer::class.java.getDeclaredConstructor(MetadataRepo::class.java, Int::class.java)
            .apply { isAccessible = true }.newInstance(null, 0)
        setSpan(TypefaceEmojiSpan(rasterizer), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        Selection.setSelection(this, cursor)
    }

    @Test
    fun deleteSpannedTextWidensToWholeEmojiSpans() {
        val connection = BaseInputConnection(View(context), true)
        // Code units: deleting 1 before the cursor at 4 touches the span at 2..4, which goes whole.
        val units = emojiText("ab\uD83D\uDE00cd", 2, 4, 4)
        // The arguments are the text, the length before the cursor, the length after it, and
        // whether lengths count code points. Deleting 3..4 overlaps the span 2..4, so 2..4 goes
        // and both surrogate units are removed.
        assertTrue(AppHelpers.deleteSpannedText(connection, units, 1, 0, false))
        assertEquals("abcd", units.toString())
        // Code points: one code point before the cursor at 3 is the whole surrogate pair.
        val points = emojiText("a\uD83D\uDE00b", 1, 3, 3)
        assertTrue(AppHelpers.deleteSpannedText(connection, points, 1, 0, true))
        assertEquals("ab", points.toString())
    }

    @Test // cases that delete nothing
    fun deleteSpannedTextRefusesBadInput() {
        val connection = BaseInputConnection(View(context), true)
        val plain = SpannableStringBuilder("abc").apply { Selection.setSelection(this, 2) }
        // Text with no emoji span is refused, so the caller's own deletion has to handle it.
        assertFalse(AppHelpers.deleteSpannedText(connection, plain, 1, 0, false))
        val text = emojiText("a\uD83D\uDE00b", 1, 3, 3)
        // A negative length is refused before the text is touched.
        assertFalse(AppHelpers.deleteSpannedText(connection, text, -1, 0, false))
        Selection.setSelection(text, 0, 3)
        // A selection that is not collapsed (0..3) is refused, even though it spans the emoji.
        assertFalse(AppHelpers.deleteSpannedText(connection, text, 1, 0, false))
        // A lone low surrogate before the cursor is a broken pair.
        val broken = emojiText("a\uDE00b", 1, 2, 2)
        assertFalse(AppHelpers.deleteSpannedText(connection, broken, 1, 0, true))
        // None of the refused calls changed its text.
        assertEquals(listOf("abc", "a\uD83D\uDE00b", "a\uDE00b"), listOf(plain, text, broken).map { it.toString() })
    }

    /** The location service: answers the old blocking call (7) with its location and records each code. */
    private class LocationService(private val location: Location?, private val failure: Exception? = null) : Binder() {
        /**
         * Records each transaction code in arrival order, so tests can check which remote call the
         * client picked.
         */
        val codes = mutableListOf<Int>()
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            codes += code
            // The failure is thrown before anything is read; because the binder is local, the
            // caller receives this same instance.
            failure?.let { throw it }
            // The proxy must have written this interface token first; a different token makes the
            // call fail here.
            data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService")
            reply!!.writeNoException()
            // Only code 7 gets a location payload; the other codes reply with just the
            // no-exception header, which leaves the task's result unset.
            if (code == 7) TypedParcels.writeTypedObject(reply, location)
            return true
        }
    }

    /**
     * Wraps the binder in the proxy and client with the given features; accept makes the call and
     * completes the source, which is returned so the test can read its task.
     */
    private fun lastLocation(service: LocationService, vararg features: Feature) =
        TaskCompletionSource<Location>().also { helpers.accept(LocationServiceClient(LocationManagerServiceProxy(service), arrayOf(*features)), it) }

    @Test
    fun lastLocationComesFromTheService() {
        val location = Location("gps").apply { latitude = 1.5; longitude = 2.5 }
        val service = LocationService(location)
        // The call completes on this thread because the binder is local, so the task already holds
        // its result.
        val task = lastLocation(service).task
        assertEquals(listOf(7), service.codes)
        assertEquals(1.5 to 2.5, task.result.latitude to task.result.longitude)
    }

    @Test // which call the advertised features choose, and failures (rethrown unchanged)
    fun lastLocationCallFollowsFeaturesAndRethrows() {
        val service = LocationService(null)
        lastLocation(service, Feature("location_updates_with_callback", 1))
        lastLocation(service, Feature("location_updates_with_callback", 0), Feature("get_last_location_with_request", 1))
        lastLocation(service, Feature("get_last_location_with_request", 0))
        // Version 1 of location_updates_with_callback picks 90; with that feature at 0,
        // get_last_location_with_request at 1 picks 82; a version-0 feature falls back to 7.
        assertEquals(listOf(90, 82, 7), service.codes)
        val remote = RemoteException("gone")
        // assertSame shows the RemoteException reaches the caller unwrapped.
        assertSame(remote, assertThrows(RemoteException::class.java) { lastLocation(LocationService(null, remote)) })
        assertEquals("bad", assertThrows(IllegalStateException::class.java) { lastLocation(LocationService(null, IllegalStateException("bad"))) }.message)
    }

    @Test
    fun analyticsFactoryAndSkippedCrashLog() {
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("p").build()
        // The named app avoids clashing with any default FirebaseApp; the options carry only an
        // application id, API key and project id.
        val app = FirebaseApp.initializeApp(context, options, "tutils")
        // The direct executor runs component work inline on the test thread.
        val container = ComponentRuntime.builder(Executor { it.run() })
            .addComponent(Component.of(app, FirebaseApp::class.java))
            .addComponent(Component.of(context, Context::class.java)).build()
        val connector = helpers.create(container) as AnalyticsConnectorRegistrar.Connector
        assertSame(app, connector.app)
        // The connector's subscriber is the one the container supplies, not a separate instance.
        assertSame(container.get(Subscriber::class.java), connector.subscriber)
        // A second create returns the same connector, so the instance is cached across calls.
        assertSame(connector, helpers.create(container))
        // The debug line is written only when the tag logs at DEBUG.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.INFO)
        helpers.logSkippedCrashEvent(Bundle())
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG)
        helpers.logSkippedCrashEvent(Bundle())
        // Exactly one message is logged, from the call made while the tag was loggable at DEBUG.
        assertEquals(listOf("Skipping logging Crashlytics event to Firebase, no Firebase Analytics"),
            ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg })
    }

    @Test
    fun editTextPreferenceSummaryIsItsTextOrNotSet() {
        // A preference with no text gets the fixed "Not set" summary; otherwise its text is
        // returned as is.
        assertEquals("Not set", helpers.provideSummary(androidx.preference.EditTextPreference(context)))
        assertEquals("abc", helpers.provideSummary(androidx.preference.EditTextPreference(context).apply { text = "abc" }))
    }

    @Test
    fun requestFactoryKeepsKindAndOptions() {
        val options = RequestOptions()
        val request = helpers.createRequest(RequestKind.DEFAULT, options) as BasicRequest
        assertEquals(RequestKind.DEFAULT to options, request.kind to request.options)
        val default = helpers.createDefaultRequest() as BasicRequest
        // The default request also uses the DEFAULT kind but carries no options.
        assertEquals(RequestKind.DEFAULT to null, default.kind to default.options)
    }

    @Test
    fun thenPassesTrueOnForVoidOnly() {
        assertEquals(true, helpers.then(null).result)
        // A String argument fails the cast, while null gives a task completed with true.
        assertThrows(ClassCastException::class.java) { helpers.then("saved") }
    }

    @Test // AppHelpers' codec list
    fun codecListReadsThePlatformList() {
        // One AVC decoder capability with a single color format and no profile levels is enough
        // for the shadow list.
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 320, 240))
            .setColorFormats(intArrayOf(21)).setProfileLevels(arrayOf()).build()
        // Registering the codec in the shadow list is what makes the platform list, and so
        // AppHelpers, see exactly one codec.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("dec.avc").setCapabilities(caps).build())
        assertEquals(1 to "dec.avc", helpers.codecCount to helpers.getCodecInfo(0).name)
        // true only for the registered MIME type under the "secure-playback" name; another type or
        // another feature name gives false.
        assertTrue(helpers.isSecurePlaybackSupported("secure-playback", "video/avc", null))
        assertFalse(helpers.isSecurePlaybackSupported("secure-playback", "video/hevc", null))
        assertFalse(helpers.isSecurePlaybackSupported("tunneled-playback", "video/avc", null))
        assertFalse(helpers.supportsFormat("video/avc", null) || helpers.shouldSkip())
    }
}
