/*
 * Carries a caller-chosen code, message, RuntimeException cause and context. Its internal
 * constructor means only code in the same module can create one.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class HealthServiceUnavailableException internal constructor(
    public override val code: ExceptionCode,
    public override val message: String,
    public override val cause: RuntimeException?,
    public override val context: Map<String, Any?>?,
) : HealthException() {
    override fun toString(): String =
        "HealthServiceUnavailable(code=$code, message=$message, cause=$cause, context=$context)"
}
