package app.health.dto;

/** Severity of a log entry forwarded to Dart. */
public enum LogLevel {
  DEBUG,
  INFO,
  WARNING,
  ERROR
}
