package app.health.dto;

/** Whether a permission request asks to read or to write. */
public enum AccessType {
  READ,
  WRITE
}
