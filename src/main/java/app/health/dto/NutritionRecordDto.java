/*
 * Holds one nutrition entry in forty-two final fields: nine describing the span and its labels,
 * then thirty-three optional nutrient amounts. toList flattens them in declaration order, and
 * equals and hashCode go through that list, so the constructor, the fields, toList and toString
 * must all keep the same order when a nutrient is added.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Nutrition eaten over a time span. Energy is in kilocalories, every other nutrient in
 * grams; a nutrient not given is null.
 */
public final class NutritionRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  /** Always NUTRITION. */
  public final DataType dataType;
  /**
   * Both offsets are boxed, so either may be null independently of the primitive times.
   */
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  /**
   * Free-text label stored as given; it may be null, since nothing here checks it.
   */
  public final String name;
  /**
   * Stored as the enum constant; toString prints its name and toList carries the constant at index
   * 8.
   */
  public final MealType mealType;
  /** Energy in kilocalories; the nutrients below are in grams. */
  public final Double energyKcal;
  /**
   * Every nutrient from here on is a boxed Double, so null marks an amount not given while 0.0 is
   * a recorded zero; the two are different list elements.
   */
  public final Double protein;
  public final Double totalCarbohydrate;
  public final Double totalFat;
  public final Double saturatedFat;
  public final Double monounsaturatedFat;
  public final Double polyunsaturatedFat;
  public final Double cholesterol;
  public final Double dietaryFiber;
  public final Double sugar;
  /**
   * Vitamins A through K occupy list indices 19 to 25.
   */
  public final Double vitaminA;
  public final Double vitaminB6;
  public final Double vitaminB12;
  public final Double vitaminC;
  public final Double vitaminD;
  public final Double vitaminE;
  public final Double vitaminK;
  /**
   * The other B vitamins follow, from thiamin at index 26 to pantothenicAcid at 31.
   */
  public final Double thiamin;
  public final Double riboflavin;
  public final Double niacin;
  public final Double folate;
  public final Double biotin;
  public final Double pantothenicAcid;
  /**
   * Minerals run from calcium at index 32 to zinc at 40.
   */
  public final Double calcium;
  public final Double iron;
  public final Double magnesium;
  public final Double manganese;
  public final Double phosphorus;
  public final Double potassium;
  public final Double selenium;
  public final Double sodium;
  public final Double zinc;
  /**
   * Last field and last list element, at index 41.
   */
  public final Double caffeine;

  /**
   * Takes all forty-two values in field order. Because thirty-three neighbouring parameters share
   * the type Double, swapping two nutrients at a call site still compiles and stores each amount
   * under the other's name.
   */
  public NutritionRecordDto(
      String id,
      MetadataDto metadata,
      long startTime,
      long endTime,
      DataType dataType,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      String name,
      MealType mealType,
      Double energyKcal,
      Double protein,
      Double totalCarbohydrate,
      Double totalFat,
      Double saturatedFat,
      Double monounsaturatedFat,
      Double polyunsaturatedFat,
      Double cholesterol,
      Double dietaryFiber,
      Double sugar,
      Double vitaminA,
      Double vitaminB6,
      Double vitaminB12,
      Double vitaminC,
      Double vitaminD,
      Double vitaminE,
      Double vitaminK,
      Double thiamin,
      Double riboflavin,
      Double niacin,
      Double folate,
      Double biotin,
      Double pantothenicAcid,
      Double calcium,
      Double iron,
      Double magnesium,
      Double manganese,
      Double phosphorus,
      Double potassium,
      Double selenium,
      Double sodium,
      Double zinc,
      Double caffeine) {
    // Plain assignments with no defaults, unit conversion or range checks; each value is kept
    // exactly as passed.
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endTime = endTime;
    this.dataType = dataType;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.name = name;
    this.mealType = mealType;
    this.energyKcal = energyKcal;
    this.protein = protein;
    this.totalCarbohydrate = totalCarbohydrate;
    this.totalFat = totalFat;
    this.saturatedFat = saturatedFat;
    this.monounsaturatedFat = monounsaturatedFat;
    this.polyunsaturatedFat = polyunsaturatedFat;
    this.cholesterol = cholesterol;
    this.dietaryFiber = dietaryFiber;
    this.sugar = sugar;
    this.vitaminA = vitaminA;
    this.vitaminB6 = vitaminB6;
    this.vitaminB12 = vitaminB12;
    this.vitaminC = vitaminC;
    this.vitaminD = vitaminD;
    this.vitaminE = vitaminE;
    this.vitaminK = vitaminK;
    this.thiamin = thiamin;
    this.riboflavin = riboflavin;
    this.niacin = niacin;
    this.folate = folate;
    this.biotin = biotin;
    this.pantothenicAcid = pantothenicAcid;
    this.calcium = calcium;
    this.iron = iron;
    this.magnesium = magnesium;
    this.manganese = manganese;
    this.phosphorus = phosphorus;
    this.potassium = potassium;
    this.selenium = selenium;
    this.sodium = sodium;
    this.zinc = zinc;
    this.caffeine = caffeine;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // The list index is the contract: id 0, metadata 1, times 2 and 3, dataType 4, offsets 5 and
    // 6, name 7, mealType 8, energyKcal 9, and on to caffeine at 41. Inserting a nutrient mid-list
    // shifts every later index.
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.dataType,
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds,
        this.name,
        this.mealType,
        this.energyKcal,
        this.protein,
        this.totalCarbohydrate,
        this.totalFat,
        this.saturatedFat,
        this.monounsaturatedFat,
        this.polyunsaturatedFat,
        this.cholesterol,
        this.dietaryFiber,
        this.sugar,
        this.vitaminA,
        this.vitaminB6,
        this.vitaminB12,
        this.vitaminC,
        this.vitaminD,
        this.vitaminE,
        this.vitaminK,
        this.thiamin,
        this.riboflavin,
        this.niacin,
        this.folate,
        this.biotin,
        this.pantothenicAcid,
        this.calcium,
        this.iron,
        this.magnesium,
        this.manganese,
        this.phosphorus,
        this.potassium,
        this.selenium,
        this.sodium,
        this.zinc,
        this.caffeine);
  }

  @Override
  public String toString() {
    // Prints every field, absent nutrients as null, so the output is long even for an entry with
    // one amount.
    return "NutritionRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", dataType="
        + this.dataType
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ", name="
        + this.name
        + ", mealType="
        + this.mealType
        + ", energyKcal="
        + this.energyKcal
        + ", protein="
        + this.protein
        + ", totalCarbohydrate="
        + this.totalCarbohydrate
        + ", totalFat="
        + this.totalFat
        + ", saturatedFat="
        + this.saturatedFat
        + ", monounsaturatedFat="
        + this.monounsaturatedFat
        + ", polyunsaturatedFat="
        + this.polyunsaturatedFat
        + ", cholesterol="
        + this.cholesterol
        + ", dietaryFiber="
        + this.dietaryFiber
        + ", sugar="
        + this.sugar
        + ", vitaminA="
        + this.vitaminA
        + ", vitaminB6="
        + this.vitaminB6
        + ", vitaminB12="
        + this.vitaminB12
        + ", vitaminC="
        + this.vitaminC
        + ", vitaminD="
        + this.vitaminD
        + ", vitaminE="
        + this.vitaminE
        + ", vitaminK="
        + this.vitaminK
        + ", thiamin="
        + this.thiamin
        + ", riboflavin="
        + this.riboflavin
        + ", niacin="
        + this.niacin
        + ", folate="
        + this.folate
        + ", biotin="
        + this.biotin
        + ", pantothenicAcid="
        + this.pantothenicAcid
        + ", calcium="
        + this.calcium
        + ", iron="
        + this.iron
        + ", magnesium="
        + this.magnesium
        + ", manganese="
        + this.manganese
        + ", phosphorus="
        + this.phosphorus
        + ", potassium="
        + this.potassium
        + ", selenium="
        + this.selenium
        + ", sodium="
        + this.sodium
        + ", zinc="
        + this.zinc
        + ", caffeine="
        + this.caffeine
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    // A null argument or another type fails this test first and returns false before any cast.
    if (!(other instanceof NutritionRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      // Builds both forty-two-element lists on every call, then hands them to DtoUtils.areEqual.
      return DtoUtils.areEqual(this.toList(), ((NutritionRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    // Follows the List hashCode contract over all forty-two elements. A nutrient of null and one
    // of 0.0 both add zero to the hash, so such records can collide, and equals alone tells them
    // apart.
    return this.toList().hashCode();
  }
}
