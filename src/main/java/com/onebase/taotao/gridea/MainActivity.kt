package com.onebase.taotao.gridea

import com.dalnoren.health_connector_hc_android.HealthConnectorPlugin
import com.welranor.pinned_shortcuts.PinnedShortcutsPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import platform.shortcuts.MainMethodCallHandler

// The app's activity: registers its plugins and answers its own method channels, one
// MainMethodCallHandler per channel group.
class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(HealthConnectorPlugin())
        flutterEngine.plugins.add(PinnedShortcutsPlugin())
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        CHANNELS.forEachIndexed { group, name ->
            MethodChannel(messenger, name).setMethodCallHandler(MainMethodCallHandler(this, group))
        }
    }

    companion object {
        // The channel at index i is answered by group i: 0 backDesktop, 1 copyFileToUri,
        // 2 isPinnedShortcut / removePinnedShortcut, 3 copyToCache.
        @JvmField
        val CHANNELS = listOf("app/host/desktop", "app/host/files", "app/host/shortcuts", "app/host/cache")
    }
}
