package com.dalnoren.health_connector_hc_android.handlers

import android.os.RemoteException
import app.health.dto.ExceptionCode
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import health.errors.AuthorizationException
import health.errors.HealthException
import health.errors.HealthServiceException
import health.errors.InvalidArgumentException
import health.errors.UnknownException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The body every handler operation runs in on the handler's dispatcher: logs the operation with its
 * parameters, runs [block] and turns failures into the plugin's typed errors.
 */
class HandlerBlock(
    private val block: suspend () -> Any?,
    private val handler: HealthHandler,
    private val operation: String,
    private val params: Map<String, Any?>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        HealthLogger.debug(handler.logTag, "Running $operation", operation, params)
        try {
            val result = block()
            HealthLogger.debug(handler.logTag, "Completed $operation", operation, params)
            return result
        } catch (e: HealthException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HealthLogger.error(tag = handler.logTag, message = "Failed to $operation", operation = operation, error = e)
            throw e.toHealthException(operation, params)
        }
    }
}

/** Runs [block] as [operation] of this handler, on its dispatcher, with [context] logged. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> HealthHandler.executeOperation(
    operation: String,
    context: Map<String, Any?> = emptyMap(),
    block: suspend () -> T,
): T = withContext(dispatcher, HandlerBlock(block, this, operation, context)) as T

/** Maps a failure of the Health Connect client (or of the handler's own checks) to a typed error. */
internal fun Exception.toHealthException(operation: String, context: Map<String, Any?>): HealthException {
    val text = "Failed to $operation: ${message ?: "Unknown error"}"
    return when (this) {
        is SecurityException -> AuthorizationException(text, this, context)
        is IllegalArgumentException -> InvalidArgumentException(text, this, context)
        is UnsupportedOperationException -> health.errors.UnsupportedOperationException(text)
        is RemoteException, is IOException -> HealthServiceException(ExceptionCode.REMOTE_ERROR, text, this, context)
        else -> UnknownException(text, this, context)
    }
}
