package app.health.dto;

/** Availability of the health platform on the device. */
public enum HealthPlatformStatus {
  UNAVAILABLE,
  INSTALLATION_OR_UPDATE_REQUIRED,
  AVAILABLE
}
