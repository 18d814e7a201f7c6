package app.health.dto

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Completes one host API call: a success is replied as `[value]`, a failure as Pigeon's
 * `[code, message, details]`. [kind] names the call site (it is not the channel index).
 */
class ReplyCallback(
    private val reply: BasicMessageChannel.Reply<Any>,
    kind: Int,
) : (Result<Any?>) -> Unit {
    override fun invoke(result: Result<Any?>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            val value = result.getOrNull()
            reply.reply(listOf(if (value == Unit) null else value))
        } else {
            reply.reply(wrapError(error))
        }
    }

    private fun wrapError(error: Throwable): List<Any?> =
        if (error is HealthConnectorException) {
            listOf(error.code, error.message, error.details)
        } else {
            listOf(
                error.javaClass.simpleName,
                error.toString(),
                "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error),
            )
        }
}
