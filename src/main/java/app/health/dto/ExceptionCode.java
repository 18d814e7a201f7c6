package app.health.dto;

/** Error codes sent to Dart with a failed call. */
public enum ExceptionCode {
  UNKNOWN_ERROR,
  PERMISSION_NOT_GRANTED,
  PERMISSION_NOT_DECLARED,
  INVALID_ARGUMENT,
  UNSUPPORTED_OPERATION,
  HEALTH_SERVICE_UNAVAILABLE,
  REMOTE_ERROR
}
