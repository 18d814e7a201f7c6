/*
 * Handles only "addPinnedShortcut": it checks id and label, fills missing optional arguments with
 * empty strings or false, and launches an AddShortcutCoroutine that holds the Result. The context
 * comes from attach, and detaching unregisters the handler and cancels running launches.
 */
package com.welranor.pinned_shortcuts

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

// Pins launcher shortcuts for the Dart side: "addPinnedShortcut" on the "pinned_shortcuts"
// channel replies true once the launcher was asked to pin the shortcut.
class PinnedShortcutsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine. Reading it before attach, as CreateShortcutWork does through
     * plugin.context, throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private var channel: MethodChannel? = null
    /**
     * With SupervisorJob, one failing launch does not cancel the scope or its siblings, and
     * cancelChildren on detach leaves the scope usable after a later attach.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "pinned_shortcuts").also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        scope.coroutineContext.cancelChildren()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "addPinnedShortcut") {
            result.notImplemented()
            return
        }
        val id = call.argument<String>("id")
        val label = call.argument<String>("label")
        // Whitespace-only values such as " " are rejected as well as missing ones.
        if (id.isNullOrBlank() || label.isNullOrBlank()) {
            result.error("INVALID_ARGUMENT", "id and label are required", null)
            return
        }
        val addShortcut = AddShortcutCoroutine(
            this,
            id,
            label,
            call.argument<String>("longLabel") ?: "",
            call.argument<String>("imageSource") ?: "",
            call.argument<String>("imageSourceType") ?: "",
            call.argument<String>("extraData") ?: "",
            call.argument<Boolean>("useAdaptiveIcon") ?: false,
            call.argument<String>("adaptiveIconForeground") ?: "",
            call.argument<String>("adaptiveIconBackground") ?: "",
            call.argument<String>("adaptiveIconBackgroundType") ?: "",
            result,
        )
        // The result is not answered here, so onMethodCall returns at once.
        scope.launch { addShortcut.execute() }
    }
}
