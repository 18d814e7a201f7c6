/*
 * Describes an operation that is not supported, using only a message; the code is fixed at
 * UNSUPPORTED_OPERATION. Unqualified use inside this package refers to this class and not the
 * standard-library exception of the same name.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class UnsupportedOperationException(
    public override val message: String,
) : HealthException() {
    override val code: ExceptionCode = ExceptionCode.UNSUPPORTED_OPERATION
    override val cause: Throwable? = null
    override val context: Map<String, Any?>? = null

    /**
     * Cause and context are always null, so only the message affects the result, multiplied by 31
     * twice.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        result = 31 * result + (context?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UnsupportedOperation(message=$message, cause=$cause, context=$context)"
}
