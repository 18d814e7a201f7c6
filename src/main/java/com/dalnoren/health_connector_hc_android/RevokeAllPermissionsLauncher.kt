/*
 * Runs the revoke-all operation through HealthConnectorPlugin.executeOperation with a callback
 * typed Result<Unit>. Only the plugin and the operation name reach the coroutine.
 */
package com.dalnoren.health_connector_hc_android

internal class RevokeAllPermissionsLauncher(
    private val plugin: HealthConnectorPlugin,
    private val operation: String,
    private val callback: (Result<Unit>) -> Unit,
) {
    suspend operator fun invoke() {
        // Uses executeOperation and passes no log context.
        HealthConnectorPlugin.executeOperation(
            operation = operation,
            callback = callback,
        ) {
            // A new RevokeAllPermissionsCoroutine is built and awaited on each invocation.
            RevokeAllPermissionsCoroutine(
                plugin = plugin,
                operation = operation,
            )()
        }
    }
}
