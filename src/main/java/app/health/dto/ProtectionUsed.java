package app.health.dto;

/** Protection used during sexual activity. */
public enum ProtectionUsed {
  PROTECTED,
  UNPROTECTED,
  UNKNOWN;

  /** Wire code of the constant: its position in this declaration. */
  public int getCode() {
    return ordinal();
  }
}
