package app.health.dto;

/** Whether an optional platform feature is available. */
public enum FeatureStatus {
  AVAILABLE,
  UNAVAILABLE
}
