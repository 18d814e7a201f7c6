package app.health.dto;

/** Appearance of cervical mucus. */
public enum CervicalMucusAppearanceDto {
  UNKNOWN,
  DRY,
  STICKY,
  CREAMY,
  WATERY,
  EGG_WHITE,
  UNUSUAL
}
