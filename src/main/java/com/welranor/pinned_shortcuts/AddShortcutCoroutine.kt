/*
 * Runs one shortcut-creation request on the IO dispatcher and replies over a Flutter method
 * channel with its Boolean outcome. The constructor only stores the request arguments and the
 * Result, and execute, a suspend function, does all the work.
 */
package com.welranor.pinned_shortcuts

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddShortcutCoroutine(
    private val plugin: PinnedShortcutsPlugin,
    private val id: String,
    private val label: String,
    private val longLabel: String,
    private val imageSource: String,
    private val imageSourceType: String,
    private val extraDataString: String,
    private val useAdaptiveIcon: Boolean,
    private val adaptiveIconForeground: String,
    private val adaptiveIconBackground: String,
    private val adaptiveIconBackgroundType: String,
    private val result: MethodChannel.Result
) {
    suspend fun execute() {
        val success: Boolean = withContext(Dispatchers.IO) {
            CreateShortcutWork(
                id,
                plugin,
                extraDataString,
                useAdaptiveIcon,
                adaptiveIconForeground,
                imageSourceType,
                label,
                longLabel,
                adaptiveIconBackgroundType,
                adaptiveIconBackground,
                imageSource
            ).execute()

        }
        // Reached only if the work returns; an exception thrown by it propagates out of execute
        // and leaves the Result unanswered here.
        result.success(success)
    }
}
