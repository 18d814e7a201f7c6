package app.health.dto;

/** Optional platform features whose availability can be queried or requested. */
public enum HealthPlatformFeatureDto {
  ALGORITHMIC_BACKGROUND_READ,
  ALGORITHMIC_DATA_INTEGRATION
}
