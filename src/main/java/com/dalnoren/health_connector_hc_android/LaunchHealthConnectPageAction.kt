/*
 * Builds and starts a view intent for the Health Connect store listing inside
 * HealthConnectorPlugin.executeOperation, which gets the operation name, an empty log map and the
 * callback. The activity is preferred as the launch context. The application context is used next,
 * and a ConfigurationException is thrown when neither is set.
 */
package com.dalnoren.health_connector_hc_android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.ConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens the Health Connect page in Google Play, where the user can install or update it. */
internal class LaunchHealthConnectPageAction(
    private val operation: String,
    private val callback: (Result<Unit>) -> Unit,
    private val plugin: HealthConnectorPlugin,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, emptyMap(), callback) {
            HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Opening Health Connect in Google Play...")
            val context = plugin.activity ?: plugin.appContext
                ?: throw ConfigurationException("Plugin is not attached to a Flutter engine.")
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setPackage("com.android.vending")
                data = Uri.parse(
                    "market://details?id=com.google.android.apps.healthdata" +
                        "&url=healthconnect%3A%2F%2Fonboarding",
                )
                putExtra("overlay", true)
                putExtra("callerId", context.packageName)
                // Android throws when an activity is started from a non-Activity context without
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only for the application context.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The end message is logged only after startActivity returns on the main thread.
            withContext(Dispatchers.Main) { context.startActivity(intent) }
            HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Opened Health Connect in Google Play.")
        }
    }
}
