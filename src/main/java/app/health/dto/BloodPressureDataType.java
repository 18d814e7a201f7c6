package app.health.dto;

/** Which blood pressure value an aggregate request reads. */
public enum BloodPressureDataType {
  SYSTOLIC,
  DIASTOLIC
}
