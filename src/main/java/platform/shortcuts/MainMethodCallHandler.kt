/*
 * Answers Flutter method-channel calls for an activity, picking one set of methods by its group
 * number. Each branch reads named arguments from the call and reports back through the result. It
 * does so with success values instead of errors for most bad input, except that missing path or
 * uriString arguments in the file-copy group produce an error reply. Shortcut queries and removal
 * use the system ShortcutManager and a "pinned_shortcuts" preferences file. Cache copying is
 * handed to a background thread that owns the reply.
 */
package platform.shortcuts

import android.content.pm.ShortcutManager
import android.net.Uri
import com.onebase.taotao.gridea.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject
import tasks.CopyToCacheTask

// group selects which group of methods this handler answers
class MainMethodCallHandler(
    private val activity: MainActivity,
    private val group: Int,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (group) {
            // The reply is sent before the task moves to the back, so Flutter gets true whether or
            // not the move takes effect.
            0 -> {
                if (call.method == "backDesktop") {
                    result.success(true)
                    // 回到手机桌面
                    activity.moveTaskToBack(false)
                }
            }
            1 -> {
                if (call.method == "copyFileToUri") {
                    // Both arguments are required. The first missing one is reported as an error,
                    // and nothing is opened.
                    val path = call.argument<String>("path")
                    if (path == null) {
                        result.error("error", "path is null", null)
                    } else {
                        val uriString = call.argument<String>("uriString")
                        if (uriString == null) {
                            result.error("error", "uriString is null", null)
                        } else {
                            val uri = Uri.parse(uriString)
                            val contentResolver = activity.applicationContext.contentResolver
                            // The copy gives true only when the destination descriptor opens and
                            // the stream finishes. A missing source file or any I/O failure is
                            // printed and gives false, never an error reply.
                            val copied: Boolean = try {
                                FileInputStream(File(path)).use { input ->
                                    val buffer = ByteArray(1024)
                                    // Mode "wt" opens for writing and truncates, so a longer old
                                    // file does not keep stale trailing bytes. A null descriptor
                                    // gives false.
                                    contentResolver.openFileDescriptor(uri, "wt")?.use {
                                        FileOutputStream(it.fileDescriptor).use { output ->
                                            var length: Int
                                            // read returns -1 at end of stream, which ends the
                                            // loop; each chunk is at most 1024 bytes.
                                            while (input.read(buffer).also { length = it } > 0) {
                                                output.write(buffer, 0, length)
                                            }
                                        }
                                        true
                                    } ?: false
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                false
                            } catch (e: IOException) {
                                e.printStackTrace()
                                false
                            }
                            result.success(copied)
                        }
                    }
                }
            }
            2 -> {
                if (call.method == "isPinnedShortcut") {
                    val id = call.argument<String>("id")
                    // A missing or blank id answers false, with no error, before any system
                    // service is touched.
                    if (id.isNullOrBlank()) {
                        result.success(false)
                        return
                    }
                    val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                    val ok = if (shortcutManager == null) {
                        false
                    } else {
                        // A null pinned list collapses to false through the == true comparison.
                        shortcutManager.pinnedShortcuts?.any { it.id == id } == true
                    }
                    result.success(ok)
                } else if (call.method == "removePinnedShortcut") {
                    val id = call.argument<String>("id")
                    if (id.isNullOrBlank()) {
                        result.success(false)
                        return
                    }
                    // Any exception anywhere in the removal steps turns the answer into false.
                    val ok = try {
                        val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                        // The id is removed from dynamic and long-lived shortcuts and disabled;
                        // each call is skipped when the manager is null.
                        shortcutManager?.removeDynamicShortcuts(listOf(id))
                        shortcutManager?.removeLongLivedShortcuts(listOf(id))
                        shortcutManager?.disableShortcuts(listOf(id))
                        val prefs = activity.applicationContext
                            .getSharedPreferences("pinned_shortcuts", android.content.Context.MODE_PRIVATE)
                        // The preference holds a JSON object keyed by shortcut id. An absent value
                        // starts as an empty object.
                        val raw = prefs.getString("shortcuts", "{}") ?: "{}"
                        // Unparsable stored text is treated as an empty mapping, so nothing is
                        // removed and nothing is written back.
                        val mapping = try {
                            JSONObject(raw)
                        } catch (e: Exception) {
                            JSONObject()
                        }
                        // The mapping is rewritten only when it contained the id. apply saves in
                        // the background.
                        val removedMapping = if (mapping.has(id)) {
                            mapping.remove(id)
                            activity.applicationContext
                                .getSharedPreferences("pinned_shortcuts", android.content.Context.MODE_PRIVATE)
                                .edit()
                                .putString("shortcuts", mapping.toString())
                                .apply()
                            true
                        } else {
                            false
                        }
                        try {
                            val currentManager = activity.getSystemService(ShortcutManager::class.java)
                            // Success means the saved entry was removed or the system no longer
                            // lists the id as pinned. Example: no saved entry and still pinned
                            // gives false.
                            val stillPinned = (currentManager?.pinnedShortcuts?.any { it.id == id }) == true
                            removedMapping || !stillPinned
                        } catch (e: Exception) {
                            // If re-reading pinned shortcuts throws, the answer depends on the
                            // mapping removal alone.
                            removedMapping
                        }
                    } catch (e: Exception) {
                        false
                    }
                    result.success(ok)
                } else {
                    result.notImplemented()
                }
            }
            else -> {
                // This branch serves every group number other than 0, 1 and 2.
                if (call.method == "copyToCache") {
                    val uri = call.argument<String>("uri")
                    // A missing or blank uri answers null at once, without starting a thread.
                    if (uri.isNullOrBlank()) {
                        result.success(null)
                    } else {
                        // The task receives the result and replies from its own thread. This
                        // method returns without waiting for the copy.
                        Thread(CopyToCacheTask(
                            1,
                            activity,
                            uri,
                            result
                        )).start()
                    }
                } else {
                    result.notImplemented()
                }
            }
        }
    }
}
