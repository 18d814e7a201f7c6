/*
 * Immutable steps cadence series over a time span, with optional start and end zone offsets,
 * metadata, a record id and a raw list of samples. Unlike the heart rate and speed series, the
 * offsets are declared, listed and printed before metadata, and samples come last.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class StepsCadenceSeriesRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final long startTime;
   public final long endTime;
   public final Long startZoneOffsetSeconds;
   public final Long endZoneOffsetSeconds;
   public final MetadataDto metadata;
   public final List samples;

   /**
    * The constructor still uses the shared series order of times, metadata, offsets, id, then
    * samples, which differs from this class's field order.
    */
   public StepsCadenceSeriesRecordDto(
      final long startTime,
      final long endTime,
      final MetadataDto metadata,
      final Long startZoneOffsetSeconds,
      final Long endZoneOffsetSeconds,
      final String recordId,
      final List samples
   ) {
      this.recordId = recordId;
      this.startTime = startTime;
      this.endTime = endTime;
      this.startZoneOffsetSeconds = startZoneOffsetSeconds;
      this.endZoneOffsetSeconds = endZoneOffsetSeconds;
      this.metadata = metadata;
      // The list is kept by reference, so later edits by the caller change this record's equality
      // and hash.
      this.samples = samples;
   }

   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.startTime, this.endTime, this.startZoneOffsetSeconds, this.endZoneOffsetSeconds, this.metadata, this.samples } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof StepsCadenceSeriesRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (StepsCadenceSeriesRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      final StringBuilder builder = new StringBuilder( "StepsCadenceSeriesRecordDto(id=" );
      builder.append( this.recordId );
      builder.append( ", startTime=" );
      builder.append( this.startTime );
      // appendField writes the end time between its label and the label of the start offset, whose
      // value is appended next.
      ToStringHelper.appendField( builder, ", endTime=", this.endTime, ", startZoneOffsetSeconds=" );
      return builder.append( this.startZoneOffsetSeconds ).append( ", endZoneOffsetSeconds=" ).append( this.endZoneOffsetSeconds )
         .append( ", metadata=" ).append( this.metadata )
         .append( ", samples=" ).append( this.samples ).append( ")" ).toString();
   }
}
