/*
 * Describes one log entry: level, tag, time in epoch milliseconds, message, and an optional
 * operation name, exception, stack trace and context map. equals applies deepEquals to the field
 * lists from toList, in declaration order, and hashCode hashes that same list, so a field added to
 * toList is picked up by both.
 */
package app.health.dto

import utils.deepEquals

data class LogDto(
    val level: LogLevel?,
    val tag: String,
    val millisecondsSinceEpoch: Long,
    val message: String,
    val operation: String?,
    val exception: ExceptionDto?,
    val stackTrace: String?,
    val context: Map<*, *>?
) {
    fun toList(): List<Any?> {
        return listOf(
            level,
            tag,
            millisecondsSinceEpoch,
            message,
            operation,
            exception,
            stackTrace,
            context
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LogDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String =
        "HealthConnectorLogDto(level=$level, tag=$tag, millisecondsSinceEpoch=$millisecondsSinceEpoch, " +
            "message=$message, operation=$operation, exception=$exception, stackTrace=$stackTrace, context=$context)"
}
