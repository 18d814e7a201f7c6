package com.welranor.pinned_shortcuts

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.work.impl.ConversionUtils
import org.json.JSONObject

// Builds the shortcut (its icon from imageSource, or an adaptive icon drawn from the foreground
// over the background color or image), asks the launcher to pin it and, when it agrees, records
// id -> extra data in prefs "pinned_shortcuts" under "shortcuts", the map the host channel reads.
class CreateShortcutWork(
    private val id: String,
    private val plugin: PinnedShortcutsPlugin,
    private val extraDataString: String,
    private val useAdaptiveIcon: Boolean,
    private val adaptiveIconForeground: String,
    private val imageSourceType: String,
    private val label: String,
    private val longLabel: String,
    private val adaptiveIconBackgroundType: String,
    private val adaptiveIconBackground: String,
    private val imageSource: String,
) {
    suspend fun execute(): Boolean {
        val context = plugin.context
        return try {
            val icon = if (useAdaptiveIcon) adaptiveIcon(context) else LoadIconCoroutine(plugin).load(imageSourceType, imageSource)
            val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName))
                .putExtra("shortcut_id", id)
                .putExtra("shortcut_extra_data", extraDataString)
            val builder = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setLongLabel(longLabel)
                .setIntent(intent)
            if (icon != null) {
                builder.setIcon(icon)
            }
            val pinned = ConversionUtils.pinShortcut(context, builder.build())
            if (pinned) {
                val prefs = context.getSharedPreferences("pinned_shortcuts", Context.MODE_PRIVATE)
                val mapping = try {
                    JSONObject(prefs.getString("shortcuts", "{}") ?: "{}")
                } catch (e: Exception) {
                    JSONObject()
                }
                mapping.put(id, extraDataString)
                prefs.edit().putString("shortcuts", mapping.toString()).commit()
            }
            pinned
        } catch (e: Exception) {
            Log.e("PinnedShortcutsPlugin", "Error creating shortcut: ${e.message}")
            false
        }
    }

    // The foreground (adaptiveIconForeground, else imageSource, of imageSourceType) drawn over the
    // background on one full-size adaptive layer; null when the foreground does not load.
    private suspend fun adaptiveIcon(context: Context): IconCompat? {
        val loader = LoadIconCoroutine(plugin)
        val foreground = loader.load(imageSourceType, adaptiveIconForeground.ifBlank { imageSource })
            ?.loadDrawable(context) ?: return null
        // 108dp at xxxhdpi, the full size of an adaptive icon layer.
        val size = 432
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (adaptiveIconBackground.isNotBlank()) {
            if (adaptiveIconBackgroundType.equals("color", ignoreCase = true)) {
                canvas.drawColor(Color.parseColor(adaptiveIconBackground))
            } else {
                loader.load(adaptiveIconBackgroundType, adaptiveIconBackground)?.loadDrawable(context)?.let {
                    it.setBounds(0, 0, size, size)
                    it.draw(canvas)
                }
            }
        }
        foreground.setBounds(0, 0, size, size)
        foreground.draw(canvas)
        return IconCompat.createWithAdaptiveBitmap(bitmap)
    }
}
