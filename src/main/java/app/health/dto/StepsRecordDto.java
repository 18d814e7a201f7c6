/*
 * Immutable step count record over a time span, with the count stored as a double, optional zone
 * offsets for each end, metadata and a record id. Its fields, values() and toString all list the
 * end time before the start time and the end offset before the start offset.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class StepsRecordDto extends BaseRecordDto {
   
   public final double count;
   public final long endTime;
   public final String recordId;
   public final MetadataDto metadata;
   public final long startTime;
   public final Long endZoneOffsetSeconds;
   public final Long startZoneOffsetSeconds;

   /**
    * The order is count, end, start, metadata, end offset, start offset, id; both pairs share a
    * type, so a swapped pair compiles.
    */
   public StepsRecordDto(
      final double count,
      final long endTime,
      final long startTime,
      final MetadataDto metadata,
      final Long endZoneOffsetSeconds,
      final Long startZoneOffsetSeconds,
      final String recordId
   ) {
      this.count = count;
      this.endTime = endTime;
      this.recordId = recordId;
      this.metadata = metadata;
      this.startTime = startTime;
      this.endZoneOffsetSeconds = endZoneOffsetSeconds;
      this.startZoneOffsetSeconds = startZoneOffsetSeconds;
   }

   public List<Object> values() {
      // Seven entries in declaration order, with the count heading the list rather than the id.
      return SharedHelpers.listOf( new Object[]{ this.count, this.endTime, this.recordId, this.metadata, this.startTime, this.endZoneOffsetSeconds, this.startZoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof StepsRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (StepsRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The id appears third in the text, between the end time and metadata, under the label "id".
      return "StepsRecordDto(count=" +
         this.count + ", endTime=" +
         this.endTime + ", id=" +
         this.recordId + ", metadata=" +
         this.metadata + ", startTime=" +
         this.startTime + ", endZoneOffsetSeconds=" +
         this.endZoneOffsetSeconds + ", startZoneOffsetSeconds=" +
         this.startZoneOffsetSeconds + ")";
   }
}
