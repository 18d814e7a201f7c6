package app.health.dto;

/** Result of an ovulation test. */
public enum OvulationTestResult {
  NEGATIVE,
  INCONCLUSIVE,
  HIGH,
  POSITIVE;

  /** Wire code of the constant: its position in this declaration. */
  public int getCode() {
    return ordinal();
  }
}
