/*
 * Immutable value holder for one basal body temperature reading at a single instant: a record id,
 * metadata, a time, a Celsius value, a measurement location and an optional zone offset. values()
 * lists every field in a fixed order, and equals and hashCode both build on that list, so two
 * instances with the same contents compare and hash alike.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class BasalBodyTemperatureRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long time;
   public final double celsius;
   public final BasalBodyTemperatureMeasurementLocationDto measurementLocation;
   public final Long zoneOffsetSeconds;

   public BasalBodyTemperatureRecordDto(
      final String recordId,
      final MetadataDto metadata,
      final long time,
      final double celsius,
      final BasalBodyTemperatureMeasurementLocationDto measurementLocation,
      final Long zoneOffsetSeconds
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.time = time;
      this.celsius = celsius;
      this.measurementLocation = measurementLocation;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   /**
    * Field order here drives both equals and hashCode; a new field left out of this list is
    * ignored by equality, and reordering the entries changes every hash value.
    */
   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.time, this.celsius, this.measurementLocation, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      // The type test comes first, so null and instances of other record classes return false
      // before any list is built.
      if( !( other instanceof BasalBodyTemperatureRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BasalBodyTemperatureRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      return ToStringHelper.startBuilder( "BasalBodyTemperatureRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", time=" )
         .append( this.time ).append( ", celsius=" ).append( this.celsius )
         .append( ", measurementLocation=" ).append( this.measurementLocation )
         .append( ", zoneOffsetSeconds=" ).append( this.zoneOffsetSeconds ).append( ")" ).toString();
   }
}
