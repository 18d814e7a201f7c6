package com.dalnoren.health_connector_hc_android

import android.content.Context
import androidx.activity.ComponentActivity
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.ConfigurationException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.health.dto.LoggerFlutterApi
import app.health.dto.PigeonApiHolder

/**
 * HealthConnectorPlugin is the entry point for the Flutter plugin on Android.
 *
 * This class:
 * - Implements [FlutterPlugin] to integrate with the Flutter engine lifecycle.
 * - Implements [ActivityAware] so it can access the current [ComponentActivity].
 * - Implements [PigeonApiHolder], which is registered on the engine's messenger while the plugin
 *   is attached.
 *
 * Responsibilities:
 * - Manage access to the Android application [Context] and current [ComponentActivity].
 * - Provide the [HealthConnectorClient] used by all Health Connect API calls.
 */
class HealthConnectorPlugin :
    FlutterPlugin,
    ActivityAware,
    PigeonApiHolder {
    internal var appContext: Context? = null
    internal var activity: ComponentActivity? = null

    /**
     * requireClient throws ConfigurationException while this is null.
     */
    internal var client: HealthConnectorClient? = null

    private val dispatcherHolder = DispatcherHolder
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the empty handler
     * discards their uncaught exceptions.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> },
    )
    private val lock = F5.PluginLock()

    /**
     * Any activity that is not a ComponentActivity is rejected with IllegalStateException, both
     * here and on reattach.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val currentActivity = binding.activity
        activity =
            if (currentActivity is ComponentActivity) {
                currentActivity
            } else {
                throw IllegalStateException("Activity must be a ComponentActivity.")
            }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The application context is kept because it outlives any single activity.
        appContext = flutterPluginBinding.applicationContext
        PigeonApiHolder.setUp(
            flutterPluginBinding.binaryMessenger,
            this,
        )
        // The logger is bound to the first plugin scope it sees, and again once that scope is cancelled.
        if (HealthLogger.externalScope?.isActive != true) {
            HealthLogger.externalScope = scope
            HealthLogger.flutterApi = LoggerFlutterApi(flutterPluginBinding.binaryMessenger)
        }
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change clears the activity until onReattachedToActivityForConfigChanges
        // sets it again.
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters this plugin's handlers from the messenger.
        PigeonApiHolder.setUp(binding.binaryMessenger, null)
        // This cancels every coroutine started on the scope, and the scope cannot be used again.
        scope.cancel()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        val currentActivity = binding.activity
        activity =
            if (currentActivity is ComponentActivity) {
                currentActivity
            } else {
                throw IllegalStateException("Activity must be a ComponentActivity")
            }
    }

    /**
     * Returns the [HealthConnectorClient] instance, or throws [ConfigurationException] if not initialized.
     */
    internal fun requireClient(): HealthConnectorClient =
        client ?: throw ConfigurationException(
            message = "Plugin not initialized. Call `initialize()` before using any API.",
        )

    companion object {
        internal fun requireClient(plugin: HealthConnectorPlugin): HealthConnectorClient = plugin.requireClient()

        suspend fun <T> executeOperation(
            operation: String,
            context: Map<String, Any?>? = emptyMap(),
            callback: (Result<T>) -> Unit,
            block: suspend () -> T,
        ) = OperationRunner().executeOperation(operation, context, callback, block)
    }
}
