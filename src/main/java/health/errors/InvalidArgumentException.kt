/*
 * Gives invalid-argument failures the fixed code INVALID_ARGUMENT. Equality and hashing come from
 * the generated data-class members over the three constructor values.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class InvalidArgumentException(
    public override val message: String,
    public override val cause: Throwable? = null,
    public override val context: Map<String, Any?>? = null,
) : HealthException() {
    override val code: ExceptionCode = ExceptionCode.INVALID_ARGUMENT

    override fun toString(): String =
        "InvalidArgument(message=$message, cause=$cause, context=$context)"
}
