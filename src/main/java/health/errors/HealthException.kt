package health.errors

import app.health.dto.ExceptionCode

/** Base of the plugin's typed errors; each one carries the code reported to Dart. */
abstract class HealthException : Exception() {
    abstract val code: ExceptionCode
    abstract override val message: String
    abstract val context: Map<String, Any?>?
}
