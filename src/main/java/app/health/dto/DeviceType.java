package app.health.dto;

/** Type of the device that recorded data (Health Connect's Device.TYPE_* order). */
public enum DeviceType {
  UNKNOWN,
  WATCH,
  PHONE,
  SCALE,
  RING,
  HEAD_MOUNTED,
  FITNESS_BAND,
  CHEST_STRAP,
  SMART_DISPLAY
}
