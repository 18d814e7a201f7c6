package app.health.dto;

/** Where a skin temperature was measured. */
public enum MeasurementLocation {
  UNKNOWN,
  FINGER,
  TOE,
  WRIST
}
