/*
 * Immutable Vo2Max reading at one instant in milliliters per kilogram per minute, with the
 * measurement method, metadata, a record id and an optional zone offset. Fields, constructor and
 * values() share one order, with time before metadata, and toString uses plain concatenation.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class Vo2MaxRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final long time;
   public final MetadataDto metadata;
   public final double millilitersPerKilogramPerMinute;
   public final MeasurementMethod measurementMethod;
   public final Long zoneOffsetSeconds;

   public Vo2MaxRecordDto(
      final String recordId,
      final long time,
      final MetadataDto metadata,
      final double millilitersPerKilogramPerMinute,
      final MeasurementMethod measurementMethod,
      final Long zoneOffsetSeconds
   ) {
      this.recordId = recordId;
      this.time = time;
      this.metadata = metadata;
      this.millilitersPerKilogramPerMinute = millilitersPerKilogramPerMinute;
      this.measurementMethod = measurementMethod;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   public List<Object> values() {
      // Six entries in declaration order; the double value is boxed, so its share of the hash
      // comes from Double.hashCode.
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.time, this.metadata, this.millilitersPerKilogramPerMinute, this.measurementMethod, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      // Null and other types fail here, before the identity check.
      if( !( other instanceof Vo2MaxRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (Vo2MaxRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // Concatenation prints a null method or zone offset as null and labels the id field "id".
      return "Vo2MaxRecordDto(id=" +
         this.recordId + ", time=" +
         this.time + ", metadata=" +
         this.metadata + ", millilitersPerKilogramPerMinute=" +
         this.millilitersPerKilogramPerMinute + ", measurementMethod=" +
         this.measurementMethod + ", zoneOffsetSeconds=" +
         this.zoneOffsetSeconds + ")";
   }
}
