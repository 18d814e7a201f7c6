package com.dalnoren.health_connector_hc_android

/** Lists the permissions the user has granted to the app. */
internal class GetGrantedPermissionsAction(
    private val operation: String,
    private val callback: (Result<List<*>>) -> Unit,
    private val plugin: HealthConnectorPlugin,
) {
    suspend operator fun invoke() {
        HealthConnectorPlugin.executeOperation(operation, emptyMap(), callback) {
            GrantedPermissionsCoroutine(plugin, operation)()
        }
    }
}
