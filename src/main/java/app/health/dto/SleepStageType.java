package app.health.dto;

/** Stage of a sleep session. */
public enum SleepStageType {
  UNKNOWN,
  AWAKE,
  SLEEPING,
  OUT_OF_BED,
  LIGHT,
  DEEP,
  REM,
  IN_BED;

  /** Wire code of the constant: its position in this declaration. */
  public int getCode() {
    return ordinal();
  }
}
