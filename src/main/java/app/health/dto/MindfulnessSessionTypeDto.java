package app.health.dto;

/** Kind of a mindfulness session. */
public enum MindfulnessSessionTypeDto {
  UNKNOWN,
  MEDITATION,
  BREATHING,
  MUSIC,
  MOVEMENT,
  UNGUIDED
}
