/*
 * Immutable weight reading in kilograms at one instant, with metadata, a record id and an optional
 * zone offset; equality and hashing use the field list from values().
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class WeightRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long time;
   public final double kilograms;
   public final Long zoneOffsetSeconds;

   /**
    * Arguments run kilograms, time, metadata, offset, id, which is not the field order; the id
    * comes last.
    */
   public WeightRecordDto(
      final double kilograms,
      final long time,
      final MetadataDto metadata,
      final Long zoneOffsetSeconds,
      final String recordId
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.time = time;
      this.kilograms = kilograms;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   public List<Object> values() {
      // The id leads this list even though the constructor takes it last.
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.time, this.kilograms, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof WeightRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (WeightRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The helper opens the text with the id and metadata, and then time, weight and offset are
      // appended in field order.
      return ToStringHelper.startBuilder( "WeightRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", time=" )
         .append( this.time ).append( ", kilograms=" ).append( this.kilograms )
         .append( ", zoneOffsetSeconds=" ).append( this.zoneOffsetSeconds ).append( ")" ).toString();
   }
}
