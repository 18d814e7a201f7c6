package app.health.dto;

/** Where a skin temperature was measured. */
public enum SkinTemperatureMeasurementLocation {
  UNKNOWN,
  FINGER,
  TOE,
  WRIST
}
