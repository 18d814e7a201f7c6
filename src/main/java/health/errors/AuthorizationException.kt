/*
 * Gives permission failures the fixed code PERMISSION_NOT_GRANTED, with a message and an optional
 * cause and context map.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class AuthorizationException(
    public override val message: String,
    public override val cause: Throwable? = null,
    public override val context: Map<String, Any?>? = null,
) : HealthException() {
    override val code: ExceptionCode = ExceptionCode.PERMISSION_NOT_GRANTED

    /**
     * The hash folds the code, message, cause and context together with a multiplier of 31. A null
     * cause or context adds 0, and every instance has the same code.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        result = 31 * result + (context?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Authorization(code=$code, message=$message, cause=$cause, context=$context)"
}
