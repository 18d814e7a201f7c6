/*
 * Exercises the pinned_shortcuts plugin channel and the host channels for shortcuts, the desktop,
 * files and the cache, all through invokeMethod on the activity that ChannelTestBase starts.
 * Shortcuts are checked through ShortcutManager and through the pinned_shortcuts preferences,
 * where a JSON object maps each id to its extraData. Files are checked by reading them back. The
 * error cases show the channels' reply conventions: false, a string starting with "error:", null
 * or notImplemented.
 */
package com.onebase.taotao.gridea

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ShortcutManager
import android.database.MatrixCursor
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.dalnoren.health_connector_hc_android.ChannelTestBase
import java.awt.image.BufferedImage
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's own channels and the pinned-shortcuts plugin, as MainActivity registers them. */
class HostChannelsTest : ChannelTestBase() {
    /**
     * Reads the pinned shortcuts afresh on each access, keyed by id, so each check sees the
     * current state.
     */
    private val shortcuts get() = activity.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.associateBy { it.id }
    /**
     * The plugin's JSON map from shortcut id to extraData, or null when it has never been written.
     */
    private val mapping get() = activity.getSharedPreferences("pinned_shortcuts", Context.MODE_PRIVATE).getString("shortcuts", null)

    /**
     * Each pin gets label L plus its id and extraData x plus its id, so the mapping check can tell
     * the entries apart.
     */
    private fun pin(id: String, vararg args: Pair<String, Any?>) =
        invokeMethod("pinned_shortcuts", "addPinnedShortcut", mapOf("id" to id, "label" to "L$id", "extraData" to "x$id", *args))

    @Test
    fun addPinnedShortcutLoadsItsIconFromEachSourceAndRecordsTheId() {
        // The source image is 48 wide and 24 high, so the widths checked later come from the
        // image.
        val png = File(activity.cacheDir, "icon.png").apply { ImageIO.write(BufferedImage(48, 24, BufferedImage.TYPE_INT_ARGB), "png", this) }
        // Flutter assets ship under assets/flutter_assets in the APK: add an asset-only APK holding one
        val apk = File(activity.cacheDir, "assets.apk")
        // The zip entry name puts the icon where the asset loader looks it up under
        // flutter_assets.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("assets/flutter_assets/icons/a.png")); it.write(png.readBytes()) }
        // addAssetPath makes the entries of the extra APK readable through the app's AssetManager.
        activity.applicationContext.assets.addAssetPath(apk.path)

        // the app has no drawables of its own, so the resource is a framework one by its full name
        val added = listOf(
            pin("r", "imageSourceType" to "resource", "imageSource" to "android:drawable/star_on"),
            pin("a", "imageSourceType" to "asset", "imageSource" to "icons/a.png"),
            pin("f", "imageSourceType" to "file", "imageSource" to png.path),
            pin("d", "imageSourceType" to "file", "imageSource" to png.path, "useAdaptiveIcon" to true,
                "adaptiveIconBackgroundType" to "color", "adaptiveIconBackground" to "#FF0000"),
        )

        assertEquals(listOf(true, true, true, true), added)
        val icons = shortcuts.mapValues { it.value.icon }
        assertEquals(android.R.drawable.star_on, icons["r"]!!.resId)
        // Asset and file icons keep the 48-pixel source width. The adaptive icon comes out 432
        // pixels wide from the same 48-pixel source.
        assertEquals(listOf(Icon.TYPE_BITMAP to 48, Icon.TYPE_BITMAP to 48, Icon.TYPE_ADAPTIVE_BITMAP to 432),
            listOf("a", "f", "d").map { icons[it]!!.type to icons[it]!!.bitmap.width })
        // Keys appear in the order the shortcuts were pinned, each with its own extraData.
        assertEquals("""{"r":"xr","a":"xa","f":"xf","d":"xd"}""", mapping)
        assertEquals(true, invokeMethod("app/host/shortcuts", "isPinnedShortcut", mapOf("id" to "f")))
    }

    @Test
    fun removePinnedShortcutDisablesItAndDropsItsMapping() {
        val ch = "app/host/shortcuts"
        assertEquals(true, pin("s"))
        // Removing an id that was never pinned replies true. A blank id, a missing id and a lookup
        // for an unknown shortcut reply false, and an unknown method replies notImplemented.
        val answers = listOf(
            invokeMethod(ch, "removePinnedShortcut", mapOf("id" to "s")),
            invokeMethod(ch, "isPinnedShortcut", mapOf("id" to "s")),
            invokeMethod(ch, "removePinnedShortcut", mapOf("id" to "s")),
            invokeMethod(ch, "removePinnedShortcut", mapOf("id" to "never")),
            invokeMethod(ch, "isPinnedShortcut", mapOf("id" to "never")),
            invokeMethod(ch, "isPinnedShortcut", mapOf("id" to " ")),
            invokeMethod(ch, "removePinnedShortcut"),
            invokeMethod(ch, "renameShortcut"),
        )
        // a disabled pinned shortcut stays pinned, so a second removal (no mapping left) is false
        assertEquals(listOf(true, true, false, true, false, false, false, "notImplemented"), answers)
        // Removing the last entry leaves an empty JSON object; the key itself stays.
        assertEquals("{}", mapping)
    }

    @Test
    fun backDesktopRepliesTrueAndMovesTheTaskBack() {
        assertEquals(true, invokeMethod("app/host/desktop", "backDesktop"))
        // The reply alone says nothing, so the shadow confirms that the task really moved to the
        // back.
        assertEquals(true, shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun copyFileToUriReplacesTheTargetsBytes() {
        val ch = "app/host/files"
        // The 2,500-byte source is shorter than the 4,000-byte target. The copy must truncate the
        // target, or 1,500 trailing sevens would remain and the arrays would differ.
        val src = File(activity.cacheDir, "src.bin").apply { writeBytes(ByteArray(2500) { it.toByte() }) }
        val dst = File(activity.filesDir, "dst.bin").apply { writeBytes(ByteArray(4000) { 7 }) }
        val uri = Uri.fromFile(dst).toString()

        assertEquals(true, invokeMethod(ch, "copyFileToUri", mapOf("path" to src.path, "uriString" to uri)))
        assertArrayEquals(src.readBytes(), dst.readBytes())
        // A missing source file replies false, while a missing argument replies an error string
        // that names the argument.
        assertEquals(listOf(false, "error:path is null", "error:uriString is null"), listOf(
            invokeMethod(ch, "copyFileToUri", mapOf("path" to src.path + ".missing", "uriString" to uri)),
            invokeMethod(ch, "copyFileToUri", mapOf("uriString" to uri)),
            invokeMethod(ch, "copyFileToUri", mapOf("path" to src.path)),
        ))
    }

    @Test
    fun copyToCacheCopiesTheContentUnderItsDisplayName() {
        val ch = "app/host/cache"
        // The file must be set before the provider is created, because openFile reads it on every
        // open.
        Document.file = File(activity.filesDir, "doc.txt").apply { writeText("hello") }
        Robolectric.setupContentProvider(Document::class.java, "tpieces.docs")

        val path = invokeMethod(ch, "copyToCache", mapOf("uri" to "content://tpieces.docs/42")) as String
        // The display name "../report.txt" lands as report.txt directly in the cache directory.
        assertEquals(File(activity.cacheDir, "report.txt").path to "hello", path to File(path).readText())
        // Pointing the provider at a file that does not exist makes the next copy fail with an
        // "error:" reply.
        Document.file = File(activity.filesDir, "gone.txt")
        val failed = invokeMethod(ch, "copyToCache", mapOf("uri" to "content://tpieces.docs/43"))
        // An empty uri replies null, which differs from the error string a failed copy returns.
        assertEquals(listOf(true, null, "notImplemented"), listOf(
            (failed as String).startsWith("error:"),
            invokeMethod(ch, "copyToCache", mapOf("uri" to "")),
            invokeMethod(ch, "open"),
        ))
    }

    /** A document provider naming its one document "../report.txt" (the path part must be dropped). */
    class Document : ContentProvider() {
        /**
         * The file is shared through the companion, so the test can choose what the provider
         * serves. Opening the document before the file is assigned throws.
         */
        companion object { lateinit var file: File }
        override fun onCreate() = true
        /**
         * Every query returns the same single row whatever the uri, so documents 42 and 43 share
         * one name.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("../report.txt")) }
        /**
         * Opens the current file read-only. ParcelFileDescriptor.open throws FileNotFoundException
         * for a file that does not exist, which the failing copy case relies on.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }
}
