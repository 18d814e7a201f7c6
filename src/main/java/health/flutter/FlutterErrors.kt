package health.flutter

import app.health.dto.HealthConnectorException
import health.errors.HealthException

/** Turns a typed error into the Pigeon error that is sent back to Dart as (code, message, details). */
fun HealthException.toFlutterError(): HealthConnectorException =
    HealthConnectorException(
        code.name,
        message,
        cause?.toString() ?: context?.toString(),
    )
