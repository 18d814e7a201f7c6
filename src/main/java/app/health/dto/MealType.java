package app.health.dto;

/** Meal a reading or a nutrition entry belongs to (Health Connect's MEAL_TYPE_* order). */
public enum MealType {
  UNKNOWN,
  BREAKFAST,
  LUNCH,
  DINNER,
  SNACK
}
