package app.health.dto;

/** Where a blood pressure was measured. */
public enum BloodPressureMeasurementLocation {
  UNKNOWN,
  LEFT_WRIST,
  RIGHT_WRIST,
  LEFT_UPPER_ARM,
  RIGHT_UPPER_ARM
}
