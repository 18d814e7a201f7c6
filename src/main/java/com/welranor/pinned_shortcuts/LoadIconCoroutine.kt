/*
 * Turns an icon source description into an IconCompat, or null on any failure. load picks a branch
 * by source type: resource names resolve to drawables in the app package, asset paths are read
 * under the Flutter asset folder, and file or network sources are read as local file paths and
 * decoded as bitmaps. Each failure logs and returns null, and exceptions are caught, so callers
 * need only a null check.
 */
package com.welranor.pinned_shortcuts

import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import java.io.File
import java.io.FileInputStream

class LoadIconCoroutine(private val plugin: PinnedShortcutsPlugin) {
    suspend fun load(sourceType: String, source: String): IconCompat? {
        return try {
            Log.d("PinnedShortcutsPlugin", "Loading icon from $sourceType: $source")

            // Matching is case-insensitive, so "Asset" and "ASSET" both take the asset branch; any
            // other type falls to else and yields null.
            when (sourceType.lowercase()) {
                "resource" -> {
                    // getIdentifier returns 0 when no drawable of that name exists, which the next
                    // check turns into null.
                    val resId =
                        plugin.context.resources.getIdentifier(source, "drawable", plugin.context.packageName)
                    if (resId != 0) {
                        Log.d("PinnedShortcutsPlugin", "Resource icon loaded successfully: $source (ID: $resId)")
                        IconCompat.createWithResource(plugin.context, resId)
                    } else {
                        Log.e("PinnedShortcutsPlugin", "Resource not found: $source")
                        null
                    }
                }

                "asset" -> {
                    // Flutter bundles its assets under flutter_assets, so a source of icons/a.png
                    // opens flutter_assets/icons/a.png; a missing asset throws and is caught
                    // below.
                    val inputStream = plugin.context.assets.open("flutter_assets/$source")
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream.close()

                    if (bitmap != null) {
                        Log.d("PinnedShortcutsPlugin", "Asset icon loaded successfully: $source")
                        IconCompat.createWithBitmap(bitmap)
                    } else {
                        Log.e("PinnedShortcutsPlugin", "Failed to decode asset bitmap: $source")
                        null
                    }
                }

                "file", "network" -> {
                    // Network sources get no download here; source is used directly as a local
                    // path.
                    val file = File(source)
                    if (file.exists()) {
                        val inputStream = FileInputStream(file)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream.close()

                        if (bitmap != null) {
                            Log.d("PinnedShortcutsPlugin", "File icon loaded successfully: $source")
                            IconCompat.createWithBitmap(bitmap)
                        } else {
                            Log.e("PinnedShortcutsPlugin", "Failed to decode file bitmap: $source")
                            null
                        }
                    } else {
                        Log.e("PinnedShortcutsPlugin", "File does not exist: $source")
                        null
                    }
                }

                else -> {
                    Log.e("PinnedShortcutsPlugin", "Unsupported icon source type: $sourceType")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("PinnedShortcutsPlugin", "Error loading icon: ${e.message}")
            e.printStackTrace()
            null
        }
    }
}
