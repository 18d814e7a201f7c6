package app.health.dto;

/** Activity intensity level of an activity-intensity record. */
public enum IntensityType {
  MODERATE,
  VIGOROUS
}
