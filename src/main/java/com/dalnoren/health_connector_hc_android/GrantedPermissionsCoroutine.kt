/*
 * Fetches the granted permissions in a suspend call and logs before and after, with the lookup
 * running on the IO dispatcher.
 */
package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GrantedPermissionsCoroutine(
    private val plugin: HealthConnectorPlugin,
    private val operation: String
) {
    suspend operator fun invoke(): List<*> {
        HealthLogger.logInfo("HealthConnectorHCAndroidPlugin", "Getting granted permissions...", operation)
        val client = HealthConnectorPlugin.requireClient(plugin)
        // withContext moves only the lookup onto IO, and the logging on either side stays on the
        // caller's dispatcher.
        val result = withContext(Dispatchers.IO) {
            GetGrantedPermissions(client).invoke()
        }
        HealthLogger.logDone("HealthConnectorHCAndroidPlugin", "Got granted permissions.", operation)
        return result
    }
}
