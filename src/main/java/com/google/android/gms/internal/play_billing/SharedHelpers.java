package com.google.android.gms.internal.play_billing;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.health.connect.client.permission.HealthPermission;
import androidx.health.connect.client.records.BloodGlucoseRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.units.BloodGlucose;
import app.health.dto.BloodGlucoseRecordDto;
import app.health.dto.MealType;
import com.google.common.util.concurrent.ListenableFuture;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import util.DtoUtils;

/**
 * Small shared helpers: fixed-size lists, Health Connect permission names, futures and the meal
 * type and blood glucose conversions. Also the base class of the exercise event DTOs.
 */
public class SharedHelpers {

  /** The exercise event DTOs pass kind 8; nothing reads it. */
  public SharedHelpers(int kind) {}

  /** Fixed-size list of the given items, in order; nulls are kept. */
  @SafeVarargs
  public static <T> List<T> listOf(T... items) {
    return Arrays.asList(items);
  }

  /** Immutable list holding the one item, which may be null. */
  public static <T> List<T> singletonList(T item) {
    return Collections.singletonList(item);
  }

  /** Read permission string of a record type. */
  public static String readPermission(KClass<? extends Record> recordType) {
    try {
      return HealthPermission.getReadPermission(recordType);
    } catch (IllegalArgumentException | NullPointerException e) {
      return permissionName("READ_", recordType);
    }
  }

  /** Write permission string of a record type. */
  public static String writePermission(KClass<? extends Record> recordType) {
    try {
      return HealthPermission.getWritePermission(recordType);
    } catch (IllegalArgumentException | NullPointerException e) {
      return permissionName("WRITE_", recordType);
    }
  }

  /**
   * Permission string for a record type outside connect-client's own table, named the way Health
   * Connect names its permissions: "FooBarRecord" reads as READ_FOO_BAR.
   */
  private static String permissionName(String prefix, KClass<? extends Record> recordType) {
    String name = JvmClassMappingKt.getJavaClass(recordType).getSimpleName();
    if (name.endsWith("Record")) {
      name = name.substring(0, name.length() - "Record".length());
    }
    String upper = name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(java.util.Locale.ROOT);
    return "android.permission.health." + prefix + upper;
  }

  /** Future completed through the resolver's completer. */
  public static <T> ListenableFuture<T> futureFromResolver(CallbackToFutureAdapter.Resolver<T> resolver) {
    return CallbackToFutureAdapter.getFuture(resolver);
  }

  /** Health Connect meal type code for a meal type; null means unknown (0). */
  public static int toMealTypeCode(MealType mealType) {
    if (mealType == null) {
      return androidx.health.connect.client.records.MealType.MEAL_TYPE_UNKNOWN;
    }
    switch (mealType) {
      case BREAKFAST:
        return androidx.health.connect.client.records.MealType.MEAL_TYPE_BREAKFAST;
      case LUNCH:
        return androidx.health.connect.client.records.MealType.MEAL_TYPE_LUNCH;
      case DINNER:
        return androidx.health.connect.client.records.MealType.MEAL_TYPE_DINNER;
      case SNACK:
        return androidx.health.connect.client.records.MealType.MEAL_TYPE_SNACK;
      default:
        return androidx.health.connect.client.records.MealType.MEAL_TYPE_UNKNOWN;
    }
  }

  /** Meal type for a Health Connect meal type code; unknown codes give UNKNOWN. */
  public static MealType toMealType(int code) {
    switch (code) {
      case androidx.health.connect.client.records.MealType.MEAL_TYPE_BREAKFAST:
        return MealType.BREAKFAST;
      case androidx.health.connect.client.records.MealType.MEAL_TYPE_LUNCH:
        return MealType.LUNCH;
      case androidx.health.connect.client.records.MealType.MEAL_TYPE_DINNER:
        return MealType.DINNER;
      case androidx.health.connect.client.records.MealType.MEAL_TYPE_SNACK:
        return MealType.SNACK;
      default:
        return MealType.UNKNOWN;
    }
  }

  /** Health Connect blood glucose record for a blood glucose DTO (the reverse of the read mapping). */
  public static BloodGlucoseRecord toBloodGlucoseRecord(BloodGlucoseRecordDto dto) {
    int relationToMeal = BloodGlucoseRecord.RELATION_TO_MEAL_UNKNOWN;
    if (dto.relationToMeal != null) {
      switch (dto.relationToMeal) {
        case GENERAL:
          relationToMeal = BloodGlucoseRecord.RELATION_TO_MEAL_GENERAL;
          break;
        case FASTING:
          relationToMeal = BloodGlucoseRecord.RELATION_TO_MEAL_FASTING;
          break;
        case BEFORE_MEAL:
          relationToMeal = BloodGlucoseRecord.RELATION_TO_MEAL_BEFORE_MEAL;
          break;
        case AFTER_MEAL:
          relationToMeal = BloodGlucoseRecord.RELATION_TO_MEAL_AFTER_MEAL;
          break;
        default:
          break;
      }
    }
    int specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_UNKNOWN;
    if (dto.specimenSource != null) {
      switch (dto.specimenSource) {
        case INTERSTITIAL_FLUID:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_INTERSTITIAL_FLUID;
          break;
        case CAPILLARY_BLOOD:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_CAPILLARY_BLOOD;
          break;
        case PLASMA:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_PLASMA;
          break;
        case SERUM:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_SERUM;
          break;
        case TEARS:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_TEARS;
          break;
        case WHOLE_BLOOD:
          specimenSource = BloodGlucoseRecord.SPECIMEN_SOURCE_WHOLE_BLOOD;
          break;
        default:
          break;
      }
    }
    ZoneOffset zoneOffset =
        dto.zoneOffsetSeconds == null ? null : ZoneOffset.ofTotalSeconds(dto.zoneOffsetSeconds.intValue());
    return new BloodGlucoseRecord(
        Instant.ofEpochMilli(dto.time),
        zoneOffset,
        DtoUtils.toMetadata(dto.metadata, dto.recordId),
        BloodGlucose.millimolesPerLiter(dto.millimolesPerLiter),
        specimenSource,
        toMealTypeCode(dto.mealType),
        relationToMeal);
  }
}
