/*
 * Carries a caller-chosen code, message, cause and context. None of them has a default, so every
 * one must be passed, even when null.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class HealthServiceException(
    public override val code: ExceptionCode,
    public override val message: String,
    public override val cause: Exception?,
    public override val context: Map<String, Any?>?,
) : HealthException() {
    override fun toString(): String =
        "HealthService(code=$code, message=$message, cause=$cause, context=$context)"
}
