/*
 * Gives a permission-declaration failure the fixed code PERMISSION_NOT_DECLARED. Any cause must be
 * an IllegalStateException.
 */
package health.errors

import app.health.dto.ExceptionCode

public data class ConfigurationException(
    public override val message: String,
    public override val cause: IllegalStateException? = null,
) : HealthException() {
    override val code: ExceptionCode = ExceptionCode.PERMISSION_NOT_DECLARED
    override val context: Map<String, Any?>? = null

    /**
     * The code is left out, and context is always null, so its term adds 0. Example: message "m"
     * with no cause hashes to "m".hashCode() * 31 * 31.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        result = 31 * result + (context?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Configuration(message=$message, cause=$cause, context=$context)"
}
