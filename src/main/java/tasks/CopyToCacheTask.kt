package tasks

import android.net.Uri
import android.provider.OpenableColumns
import com.onebase.taotao.gridea.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileNotFoundException

// Copies the content behind uri into the activity's cache directory off the main thread, then
// replies on the main thread with the copy's path, or with an error when the content cannot be
// read. The caller passes kind 1, the only kind there is.
class CopyToCacheTask(
    kind: Int,
    private val activity: MainActivity,
    private val uri: String,
    private val result: MethodChannel.Result,
) : Runnable {
    override fun run() {
        var target: File? = null
        try {
            val source = Uri.parse(uri)
            val copy = File(activity.cacheDir, displayName(source))
            target = copy
            val input = activity.contentResolver.openInputStream(source)
                ?: throw FileNotFoundException("Cannot open $uri")
            input.use { from -> copy.outputStream().use { from.copyTo(it) } }
            activity.runOnUiThread { result.success(copy.absolutePath) }
        } catch (e: Exception) {
            // A partly written copy is not left behind.
            target?.delete()
            activity.runOnUiThread { result.error("error", e.message, null) }
        }
    }

    // The provider's display name, else the Uri's last segment; only the file name part is kept.
    private fun displayName(source: Uri): String {
        val name = activity.contentResolver
            .query(source, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            ?: source.lastPathSegment
        return File(name ?: "").name.ifBlank { "shared_file" }
    }
}
