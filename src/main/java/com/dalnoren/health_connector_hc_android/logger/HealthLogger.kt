/*
 * Writes every log entry to Logcat at its level and, when Dart logging is switched on and a logger
 * API is bound, also sends it to Dart as a LogDto on a coroutine. All the public methods funnel
 * into the private log, which formats the Logcat line and decides whether to forward the entry.
 * Forwarding reads the three volatile fields at call time, so callers can bind or unbind the API,
 * the scope and the enabled flag from any thread. If no external scope is bound, sends run on the
 * logger's own background scope.
 */
package com.dalnoren.health_connector_hc_android.logger

import android.util.Log
import app.health.dto.ExceptionCode
import app.health.dto.ExceptionDto
import app.health.dto.LoggerFlutterApi
import app.health.dto.LogDto
import app.health.dto.LogLevel
import health.errors.HealthException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The plugin's one logger. Every entry goes to Logcat; while [isEnabled] is set and a Dart logger
 * API is bound, it is also sent to Dart as a [LogDto].
 */
object HealthLogger {
    /**
     * Volatile so a change made on one thread is seen by log calls running on other threads.
     */
    @Volatile
    var isEnabled: Boolean = false

    @Volatile
    var flutterApi: LoggerFlutterApi? = null

    @Volatile
    var externalScope: CoroutineScope? = null

    /**
     * The SupervisorJob keeps one failed send from cancelling later sends, and the empty handler
     * drops any exception a send throws instead of crashing.
     */
    private val ownScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

    /** The plugin's scope once one is bound, else the logger's own. */
    val scope: CoroutineScope
        get() = externalScope ?: ownScope

    /**
     * JvmStatic lets Java call this as a static method on HealthLogger.
     */
    @JvmStatic
    fun debug(tag: String, message: String, operation: String? = null, context: Map<String, Any?>? = null) =
        log(LogLevel.DEBUG, tag, message, operation, context, null)

    fun info(tag: String, message: String, operation: String? = null, context: Map<String, Any?>? = null) =
        log(LogLevel.INFO, tag, message, operation, context, null)

    fun warning(tag: String, message: String, operation: String? = null, context: Map<String, Any?>? = null) =
        log(LogLevel.WARNING, tag, message, operation, context, null)

    fun error(
        tag: String,
        message: String,
        operation: String? = null,
        error: Throwable? = null,
        context: Map<String, Any?>? = null,
    ) = log(LogLevel.ERROR, tag, message, operation, context, error)

    /**
     * start, logStart and logDebug log at DEBUG; end, logEnd, logInfo and logDone log at INFO; all
     * of them take the same path as the four level methods.
     */
    fun start(logTag: String, operation: String?, phrase: String, context: Map<String, Any?>? = null) =
        log(LogLevel.DEBUG, logTag, phrase, operation, context, null)

    fun end(logTag: String, operation: String?, phrase: String, context: Map<String, Any?>? = null) =
        log(LogLevel.INFO, logTag, phrase, operation, context, null)

    fun logStart(tag: String, message: String, operation: String? = null, logContext: Map<String, Any?>? = null) =
        log(LogLevel.DEBUG, tag, message, operation, logContext, null)

    fun logEnd(tag: String, message: String, operation: String? = null, logContext: Map<String, Any?>? = null) =
        log(LogLevel.INFO, tag, message, operation, logContext, null)

    fun logDebug(caller: String, message: String, operation: String? = null, data: Map<String, Any?>? = null) =
        log(LogLevel.DEBUG, caller, message, operation, data, null)

    fun logInfo(caller: String, message: String, operation: String? = null, data: Map<String, Any?>? = null) =
        log(LogLevel.INFO, caller, message, operation, data, null)

    fun logDone(caller: String, message: String, operation: String? = null, data: Map<String, Any?>? = null) =
        log(LogLevel.INFO, caller, message, operation, data, null)

    fun logError(
        caller: String,
        message: String,
        operation: String? = null,
        exception: Throwable? = null,
        data: Map<String, Any?>? = null,
    ) = log(LogLevel.ERROR, caller, message, operation, data, exception)

    /** Builds the [LogDto] for one entry and sends it on the Dart logger channel. */
    fun dispatchToFlutter(
        api: LoggerFlutterApi,
        level: LogLevel,
        tag: String,
        message: String,
        operation: String?,
        context: Map<String, Any?>?,
        exception: Throwable?,
    ) {
        // A HealthException keeps its own code and any other throwable maps to UNKNOWN_ERROR; the
        // cause is sent only as its toString text.
        val exceptionDto = exception?.let {
            ExceptionDto(
                (it as? HealthException)?.code ?: ExceptionCode.UNKNOWN_ERROR,
                it.message,
                it.cause?.toString(),
            )
        }
        // The timestamp is taken when the send runs on its coroutine, so it can be a little later
        // than the Logcat entry for the same call.
        val dto = LogDto(
            level,
            tag,
            System.currentTimeMillis(),
            message,
            operation,
            exceptionDto,
            exception?.let { Log.getStackTraceString(it) },
            context,
        )
        // A reply that is not a list, or a list with more than one element, counts as undelivered
        // and only produces a Logcat warning; nothing is retried.
        api.log(dto) { reply ->
            if (reply !is List<*> || reply.size > 1) {
                Log.w("HealthLogger", "Log entry not delivered to Dart: $reply")
            }
        }
    }

    private fun log(
        level: LogLevel,
        tag: String,
        message: String,
        operation: String?,
        context: Map<String, Any?>?,
        throwable: Throwable?,
    ) {
        // For example, operation "read", message "Done" and context {n=2} give the line "[read]
        // Done {n=2}"; an empty context is left out.
        val line = buildString {
            if (operation != null) append('[').append(operation).append("] ")
            append(message)
            if (!context.isNullOrEmpty()) append(' ').append(context)
        }
        when (level) {
            LogLevel.DEBUG -> Log.d(tag, line, throwable)
            LogLevel.INFO -> Log.i(tag, line, throwable)
            LogLevel.WARNING -> Log.w(tag, line, throwable)
            LogLevel.ERROR -> Log.e(tag, line, throwable)
        }
        // Logcat gets every entry, but Dart gets one only while isEnabled is true and flutterApi
        // is set; otherwise the entry is dropped without a warning.
        if (isEnabled) {
            // flutterApi is read once into a local, so clearing it on another thread after this
            // check does not affect this send.
            val api = flutterApi ?: return
            // Main.immediate runs the send inline when the caller is already on the main thread
            // and otherwise posts it there, which is where the Dart channel is called.
            scope.launch(Dispatchers.Main.immediate) {
                dispatchToFlutter(api, level, tag, message, operation, context, throwable)
            }
        }
    }
}
