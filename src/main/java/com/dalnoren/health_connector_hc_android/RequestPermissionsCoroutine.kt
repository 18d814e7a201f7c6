/*
 * Asks the plugin's client to request the permissions in a PermissionRequestsDto, using the
 * current activity. It checks for the activity, writes a start log, resolves the client, runs the
 * request on the IO dispatcher and writes an end log. It then returns the client's List<Any?>
 * unchanged.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.PermissionRequestsDto
import health.errors.ConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestPermissionsCoroutine(
    private val plugin: HealthConnectorPlugin,
    private val operation: String,
    private val logContext: Map<String, Int>,
    private val request: PermissionRequestsDto,
) {
    suspend operator fun invoke(): List<Any?> {
        // The activity is checked before the start log, so a missing activity throws a
        // ConfigurationException without writing any log entry. This differs from the exercise
        // route read.
        val activity = plugin.activity
            ?: throw ConfigurationException(
                "Activity is unavailable. The app may be in the background or activity has been destroyed.",
            )

        HealthLogger.start(
            logTag = "HealthConnectorHCAndroidPlugin",
            operation = operation,
            phrase = "Requesting permissions...",
            context = logContext,
        )

        val client = plugin.requireClient()
        // The activity captured above is passed into the IO block, so the client receives the same
        // instance that passed the null check.
        val result = withContext(Dispatchers.IO) {
            client.requestPermissions(
                request = request,
                activity = activity,
            )
        }

        HealthLogger.end(
            logTag = "HealthConnectorHCAndroidPlugin",
            operation = operation,
            phrase = "Requested permissions.",
            context = logContext,
        )

        return result
    }
}
