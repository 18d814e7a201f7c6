package com.dalnoren.health_connector_hc_android

import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.LogLevel
import health.errors.HealthException
import health.errors.UnknownException
import health.flutter.toFlutterError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Executes a suspend [block] with standardized error handling and logging,
 * delegating the result via [callback].
 *
 * Catches [HealthException]s (reported as failures), [CancellationException] (rethrown),
 * and other exceptions (wrapped in [UnknownException]).
 *
 * @param operation Operation name used for log labeling.
 * @param logContext Additional context data included in error logs.
 * @param callback Callback to deliver the success result or failure.
 * @param block Suspendable operation producing the result.
 */
class OperationRunner {
  /**
   * Only Exception subclasses are caught, so a thrown Error skips both logging and the callback.
   * On success the callback gets the block's return value as is.
   */
  suspend fun <T> executeOperation(
    operation: String,
    logContext: Map<String, Any?>? = emptyMap(),
    callback: (Result<T>) -> Unit,
    block: suspend () -> T,
  ) {
    try {
      val result = block()
      callback(Result.success(result))
    } catch (e: HealthException) {
      // Map `+` keeps the right-hand value, so these two keys replace any "error_code" or
      // "error_message" already in logContext.
      logError(
        logContext.orEmpty() + ("error_code" to e.code) + ("error_message" to (e.message ?: "Unknown error")),
        e,
        "HealthConnectorHCAndroidPlugin",
        "Failed to execute $operation",
        operation,
      )
      callback(Result.failure(e.toFlutterError()))
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      logError(
        logContext.orEmpty(),
        e,
        "HealthConnectorHCAndroidPlugin",
        "Unexpected error in $operation",
        operation,
      )
      // For example, an exception with message "timeout" is delivered as "Unexpected error:
      // timeout".
      callback(
        Result.failure(
          UnknownException("Unexpected error: ${e.message ?: "Unknown error"}", cause = e).toFlutterError()
        )
      )
    }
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
    // Read once into a local so the null check still holds inside the launched coroutine.
    val flutterApi = HealthLogger.flutterApi
    if (flutterApi != null) {
      // Fire-and-forget: the caller does not wait for delivery. Main.immediate runs inline when
      // already on the main thread and posts otherwise.
      HealthLogger.scope.launch(Dispatchers.Main.immediate) {
        HealthLogger.dispatchToFlutter(flutterApi, level, tag, message, operation, context, exception)
      }
    }
  }
}
