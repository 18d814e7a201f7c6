package app.health.dto;

/** Body position during a blood pressure measurement. */
public enum BodyPosition {
  UNKNOWN,
  STANDING_UP,
  SITTING_DOWN,
  LYING_DOWN,
  RECLINING
}
