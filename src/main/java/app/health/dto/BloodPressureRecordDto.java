/*
 * Immutable value holder for one blood pressure reading at a single instant: systolic and
 * diastolic values in millimeters of mercury, body position, measurement location, metadata and an
 * optional zone offset. values() feeds equals and hashCode, and toString chains its output through
 * ToStringHelper.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class BloodPressureRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long time;
   public final double systolicInMillimetersOfMercury;
   public final double diastolicInMillimetersOfMercury;
   public final BodyPosition bodyPosition;
   public final BloodPressureMeasurementLocation measurementLocation;
   public final Long zoneOffsetSeconds;

   /**
    * Systolic comes before diastolic; both are double, so swapping the two arguments compiles
    * without error and stores the readings under the wrong names.
    */
   public BloodPressureRecordDto(
      final String recordId,
      final MetadataDto metadata,
      final long time,
      final double systolicInMillimetersOfMercury,
      final double diastolicInMillimetersOfMercury,
      final BodyPosition bodyPosition,
      final BloodPressureMeasurementLocation measurementLocation,
      final Long zoneOffsetSeconds
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.time = time;
      this.systolicInMillimetersOfMercury = systolicInMillimetersOfMercury;
      this.diastolicInMillimetersOfMercury = diastolicInMillimetersOfMercury;
      this.bodyPosition = bodyPosition;
      this.measurementLocation = measurementLocation;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   public List<Object> values() {
      // Lists all eight fields in declaration order; both readings are boxed, so the hash depends
      // on Double.hashCode of each, under which 0.0 and -0.0 hash differently.
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.time, this.systolicInMillimetersOfMercury, this.diastolicInMillimetersOfMercury, this.bodyPosition, this.measurementLocation, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      // Rejects null and any other class before the identity shortcut, so even an instance
      // compared with itself passes the type test first.
      if( !( other instanceof BloodPressureRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BloodPressureRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The record id is labelled "id"; every other field keeps its own name in the output.
      return ToStringHelper.startBuilder( "BloodPressureRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", time=" )
         .append( this.time ).append( ", systolicInMillimetersOfMercury=" ).append( this.systolicInMillimetersOfMercury )
         .append( ", diastolicInMillimetersOfMercury=" ).append( this.diastolicInMillimetersOfMercury )
         .append( ", bodyPosition=" ).append( this.bodyPosition )
         .append( ", measurementLocation=" ).append( this.measurementLocation )
         .append( ", zoneOffsetSeconds=" ).append( this.zoneOffsetSeconds ).append( ")" ).toString();
   }
}
