package app.health.dto;

/** Where a body temperature was measured. */
public enum BasalBodyTemperatureMeasurementLocationDto {
  UNKNOWN,
  ARMPIT,
  EAR,
  FINGER,
  FOREHEAD,
  MOUTH,
  RECTUM,
  TEMPORAL_ARTERY,
  TOE,
  VAGINA,
  WRIST
}
