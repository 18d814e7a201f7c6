package app.health.dto;

/** Method a VO2 max value was measured with. */
public enum MeasurementMethod {
  OTHER,
  METABOLIC_CART,
  HEART_RATE_RATIO,
  COOPER_TEST,
  MULTISTAGE_FITNESS_TEST,
  ROCKPORT_FITNESS_TEST;

  /** Wire code of the constant: its position in this declaration. */
  public int getCode() {
    return ordinal();
  }
}
