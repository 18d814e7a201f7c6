package app.health.dto;

/** Where a blood pressure was measured. */
public enum MeasurementLocation2 {
  UNKNOWN,
  LEFT_WRIST,
  RIGHT_WRIST,
  LEFT_UPPER_ARM,
  RIGHT_UPPER_ARM
}
