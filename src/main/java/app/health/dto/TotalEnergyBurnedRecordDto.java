/*
 * Immutable record of total energy burned in kilocalories over a time span, with metadata, a
 * record id and optional zone offsets at start and end. values() feeds equals and hashCode, and
 * toString mixes ToStringHelper calls with direct appends to one builder.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class TotalEnergyBurnedRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long startTime;
   public final long endTime;
   public final Long startZoneOffsetSeconds;
   public final Long endZoneOffsetSeconds;
   public final double kilocalories;

   /**
    * Kilocalories come first and the id last, while the fields and values() put the id first and
    * kilocalories last.
    */
   public TotalEnergyBurnedRecordDto(
      final double kilocalories,
      final long startTime,
      final long endTime,
      final MetadataDto metadata,
      final Long startZoneOffsetSeconds,
      final Long endZoneOffsetSeconds,
      final String recordId
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.startTime = startTime;
      this.endTime = endTime;
      this.startZoneOffsetSeconds = startZoneOffsetSeconds;
      this.endZoneOffsetSeconds = endZoneOffsetSeconds;
      this.kilocalories = kilocalories;
   }

   public List<Object> values() {
      // Seven fields in declaration order; changing that order changes the hash values.
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.startTime, this.endTime, this.startZoneOffsetSeconds, this.endZoneOffsetSeconds, this.kilocalories } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof TotalEnergyBurnedRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (TotalEnergyBurnedRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The helper starts the builder with the id, metadata and their labels and ends with the
      // start time label, so the start time is appended right after.
      final StringBuilder builder = ToStringHelper.startBuilder( "TotalEnergyBurnedRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", startTime=" );
      builder.append( this.startTime );
      // Adds the end time between its label and the label for the start offset, which the next
      // line appends.
      ToStringHelper.appendField( builder, ", endTime=", this.endTime, ", startZoneOffsetSeconds=" );
      return builder.append( this.startZoneOffsetSeconds ).append( ", endZoneOffsetSeconds=" ).append( this.endZoneOffsetSeconds )
         .append( ", kilocalories=" ).append( this.kilocalories ).append( ")" ).toString();
   }
}
