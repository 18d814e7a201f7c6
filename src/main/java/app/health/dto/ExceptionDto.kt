/*
 * Carries an error's code, message and cause as a value type. equals applies deepEquals to the
 * ordered field lists from toList, and hashCode hashes that same list.
 */
package app.health.dto

import utils.deepEquals

data class ExceptionDto(
    val code: ExceptionCode,
    val message: String?,
    val cause: String?
) {
    fun toList(): List<Any?> {
        return listOf(
            code,
            message,
            cause
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ExceptionDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String =
        "HealthConnectorExceptionDto(code=$code, message=$message, cause=$cause)"
}
