package app.health.dto;

public interface PigeonApiHolder {
  HealthConnectorApiSetup api = HealthConnectorApiSetup.INSTANCE;
}
