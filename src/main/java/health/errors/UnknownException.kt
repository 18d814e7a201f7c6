/*
 * Gives unclassified failures the fixed code UNKNOWN_ERROR. The constructor is internal, and the
 * cause has no default, so callers must pass it, even as null.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class UnknownException internal constructor(
    public override val message: String,
    public override val cause: Exception?,
    public override val context: Map<String, Any?>? = null,
) : HealthException() {
    override val code: ExceptionCode = ExceptionCode.UNKNOWN_ERROR

    override fun toString(): String =
        "Unknown(message=$message, cause=$cause, context=$context)"
}
