/*
 * Wraps the exercise route read in HealthConnectorPlugin.executeOperation, passing it the
 * operation name, log context and callback. Each invocation builds a fresh
 * ReadExerciseRouteCoroutine and awaits it inside the block.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.ExerciseRoute

internal class ReadExerciseRouteLauncher(private val plugin: HealthConnectorPlugin, private val operation: String, private val logContext: Map<String, String>, private val exerciseSessionId: String, private val callback: (Result<ExerciseRoute?>) -> Unit) {

    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation = operation, context = logContext, callback = callback) {
            ReadExerciseRouteCoroutine(plugin, operation, logContext, exerciseSessionId)()
        }
    }
}
