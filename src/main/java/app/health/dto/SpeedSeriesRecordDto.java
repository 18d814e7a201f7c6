/*
 * Immutable speed series over a time span, holding start and end times with optional zone offsets,
 * metadata, a record id and a raw samples list. Its fields, constructor and text form mirror the
 * heart rate series record, and equality and hashing take in every field, including the list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class SpeedSeriesRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final long startTime;
   public final long endTime;
   public final MetadataDto metadata;
   public final List samples;
   public final Long startZoneOffsetSeconds;
   public final Long endZoneOffsetSeconds;

   /**
    * The positional order is start, end, metadata, the two offsets, id, then samples; the two long
    * times can be swapped without a compile error.
    */
   public SpeedSeriesRecordDto(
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
      this.metadata = metadata;
      // Holds the caller's list reference rather than a copy, so later changes to that list alter
      // this record's hash code and equality.
      this.samples = samples;
      this.startZoneOffsetSeconds = startZoneOffsetSeconds;
      this.endZoneOffsetSeconds = endZoneOffsetSeconds;
   }

   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.startTime, this.endTime, this.metadata, this.samples, this.startZoneOffsetSeconds, this.endZoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof SpeedSeriesRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (SpeedSeriesRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      final StringBuilder builder = new StringBuilder( "SpeedSeriesRecordDto(id=" );
      builder.append( this.recordId );
      builder.append( ", startTime=" );
      builder.append( this.startTime );
      ToStringHelper.appendField( builder, ", endTime=", this.endTime, ", metadata=" );
      // Samples are appended as a whole object after metadata, and the two offsets then close the
      // text.
      return builder.append( this.metadata ).append( ", samples=" ).append( this.samples )
         .append( ", startZoneOffsetSeconds=" ).append( this.startZoneOffsetSeconds )
         .append( ", endZoneOffsetSeconds=" ).append( this.endZoneOffsetSeconds ).append( ")" ).toString();
   }
}
