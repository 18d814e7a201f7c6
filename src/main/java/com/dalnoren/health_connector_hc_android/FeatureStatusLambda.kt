/*
 * Checks whether a Health Connect feature is available: it first checks the permission tied to the
 * feature, then asks the client for the feature's status. Unlike the runners, execute has no
 * callback and either returns the status or throws. IllegalStateException becomes
 * ConfigurationException, while IllegalArgumentException and UnsupportedOperationException become
 * UnknownException, each logged first.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.FeatureStatus
import app.health.dto.HealthPlatformFeatureDto
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.LogLevel
import health.errors.ConfigurationException
import health.errors.UnknownException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeatureStatusLambda(
  private val operation: String,
  private val logContext: Map<String, HealthPlatformFeatureDto>,
  private val plugin: HealthConnectorPlugin,
  private val feature: HealthPlatformFeatureDto,
) {
  suspend fun execute(): FeatureStatus {
    HealthLogger.debug("HealthConnectorHCAndroidPlugin", "Getting feature status...", operation, logContext)
    val client = HealthConnectorPlugin.requireClient(plugin)

    HealthLogger.debug(
      "HealthConnectorClient",
      "Checking Health Connect feature status",
      "get_feature_status",
      mapOf("feature" to feature),
    )
    val status = try {
      // Precheck for expected permission
      val requiredPermission = when (feature) {
        HealthPlatformFeatureDto.ALGORITHMIC_BACKGROUND_READ ->
          "android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND"

        HealthPlatformFeatureDto.ALGORITHMIC_DATA_INTEGRATION ->
          "android.permission.health.READ_HEALTH_DATA_HISTORY"
      }

      client.permissions.checkPermissions(listOf(requiredPermission))

      val featureStatus = client.features.getFeatureStatus(feature)
      HealthLogger.info(
        "HealthConnectorClient",
        "Health Connect feature status retrieved",
        "get_feature_status",
        mapOf("feature" to feature, "status" to featureStatus),
      )
      featureStatus
    } catch (e: CancellationException) {
      throw e
    } catch (e: IllegalStateException) {
      // A null message falls back to a fixed text, which becomes both the log message and the
      // exception message.
      val message = e.message ?: "Invalid configuration"
      logError(
        mapOf("feature" to feature),
        e,
        "HealthConnectorClient",
        message,
        "get_feature_status",
      )
      throw ConfigurationException(message, cause = e)
    } catch (e: IllegalArgumentException) {
      logError(
        mapOf("feature" to feature),
        e,
        "HealthConnectorClient",
        "Invalid argument for feature status",
        "get_feature_status",
      )
      // Embeds the feature, e.g. "Failed to get feature status for ALGORITHMIC_DATA_INTEGRATION: "
      // followed by the message, or "null" if there is none. Exception types not caught here
      // propagate unchanged.
      throw UnknownException("Failed to get feature status for $feature: ${e.message}", cause = e)
    } catch (e: UnsupportedOperationException) {
      logError(
        mapOf("feature" to feature),
        e,
        "HealthConnectorClient",
        "Unsupported operation for feature status",
        "get_feature_status",
      )
      throw UnknownException("Failed to get feature status for $feature: ${e.message}", cause = e)
    }
    HealthLogger.info("HealthConnectorHCAndroidPlugin", "Got feature status.", operation, logContext)

    return status
  }
}

/**
 * Forwards an error log entry to the Flutter side when logging is enabled
 * and a Flutter API is attached.
 */
private fun logError(
  context: Map<String, Any?>,
  exception: Throwable,
  tag: String,
  message: String,
  operation: String,
) {
  val level = LogLevel.ERROR
  if (HealthLogger.isEnabled) {
    val flutterApi = HealthLogger.flutterApi
    if (flutterApi != null) {
      // The dispatch is launched and not awaited. When logging is off or no Flutter API is
      // attached, the entry is dropped.
      HealthLogger.scope.launch(Dispatchers.Main.immediate) {
        HealthLogger.dispatchToFlutter(flutterApi, level, tag, message, operation, context, exception)
      }
    }
  }
}
