/*
 * Immutable value holder for one blood glucose reading in millimoles per liter, tagged with its
 * relation to a meal, the specimen source, the meal type and an optional zone offset. Unlike most
 * sibling records, time comes before metadata in both the constructor and values(), and toString
 * is built by plain string concatenation.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class BloodGlucoseRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final long time;
   public final MetadataDto metadata;
   public final double millimolesPerLiter;
   public final RelationToMeal relationToMeal;
   public final SpecimenSource specimenSource;
   public final MealType mealType;
   public final Long zoneOffsetSeconds;

   public BloodGlucoseRecordDto(
      final String recordId,
      final long time,
      final MetadataDto metadata,
      final double millimolesPerLiter,
      final RelationToMeal relationToMeal,
      final SpecimenSource specimenSource,
      final MealType mealType,
      final Long zoneOffsetSeconds
   ) {
      this.recordId = recordId;
      this.time = time;
      this.metadata = metadata;
      this.millimolesPerLiter = millimolesPerLiter;
      this.relationToMeal = relationToMeal;
      this.specimenSource = specimenSource;
      this.mealType = mealType;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   /**
    * Eight entries, one per field, in declaration order; this order fixes the hash value, and any
    * field omitted here would take no part in equals or hashCode.
    */
   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.time, this.metadata, this.millimolesPerLiter, this.relationToMeal, this.specimenSource, this.mealType, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof BloodGlucoseRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BloodGlucoseRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // String concatenation renders null references, such as a missing zone offset or relation to
      // meal, as the text null, and it labels recordId as "id".
      return "BloodGlucoseRecordDto(id=" +
         this.recordId + ", time=" +
         this.time + ", metadata=" +
         this.metadata + ", millimolesPerLiter=" +
         this.millimolesPerLiter + ", relationToMeal=" +
         this.relationToMeal + ", specimenSource=" +
         this.specimenSource + ", mealType=" +
         this.mealType + ", zoneOffsetSeconds=" +
         this.zoneOffsetSeconds + ")";
   }
}
