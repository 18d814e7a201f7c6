package app.health.dto;

/** How data was recorded (Health Connect's RECORDING_METHOD_* order). */
public enum RecordingMethod {
  UNKNOWN,
  ACTIVELY_RECORDED,
  AUTOMATICALLY_RECORDED,
  MANUAL_ENTRY
}
