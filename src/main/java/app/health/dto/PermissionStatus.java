package app.health.dto;

/** Whether a permission is granted. */
public enum PermissionStatus {
  GRANTED,
  DENIED;

  /** Wire code of the constant: its position in this declaration. */
  public int getCode() {
    return ordinal();
  }
}
