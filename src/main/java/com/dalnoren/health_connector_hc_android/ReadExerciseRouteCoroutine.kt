/*
 * Reads the route stored for one exercise session through the plugin's client. It writes a start
 * log, then looks up the activity and client, then runs the blocking read on the IO dispatcher.
 * The end log adds a has_route flag to the caller's context.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.ExerciseRoute
import health.errors.ConfigurationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReadExerciseRouteCoroutine(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, String>, private val exerciseSessionId: String) {

    suspend operator fun invoke(): ExerciseRoute? {
        HealthLogger.start(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Reading exercise route...", context = logContext)

        // This check runs after the start log, so a missing activity throws a
        // ConfigurationException and leaves a start entry with no matching end.
        val connectedActivity = plugin.activity ?: throw ConfigurationException("No activity available. Ensure plugin is attached to an activity.")
        val client = plugin.requireClient()

        val result = withContext(Dispatchers.IO) {
            client.readExerciseRoute(exerciseSessionId, connectedActivity)
        }

        // A null result is logged as has_route false and is still returned as null.
        HealthLogger.end(logTag = "HealthConnectorHCAndroidPlugin", operation = operation, phrase = "Read exercise route.", context = logContext + mapOf("has_route" to (result != null)))
        return result
    }
}
