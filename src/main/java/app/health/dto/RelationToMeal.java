package app.health.dto;

/** Relation of a blood glucose reading to a meal. */
public enum RelationToMeal {
  GENERAL,
  FASTING,
  BEFORE_MEAL,
  AFTER_MEAL,
  UNKNOWN
}
