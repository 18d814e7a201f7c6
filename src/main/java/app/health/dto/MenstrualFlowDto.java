package app.health.dto;

/** Menstrual flow level. */
public enum MenstrualFlowDto {
  UNKNOWN,
  LIGHT,
  MEDIUM,
  HEAVY
}
