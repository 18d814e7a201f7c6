package app.health.dto;

/** Sensation of cervical mucus. */
public enum CervicalMucusSensationDto {
  UNKNOWN,
  LIGHT,
  MEDIUM,
  HEAVY
}
