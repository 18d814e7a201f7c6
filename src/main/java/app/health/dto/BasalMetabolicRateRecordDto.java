/*
 * Immutable value holder for a basal metabolic rate in kilocalories per day at one instant, with a
 * record id, metadata and an optional zone offset; equality and hashing come from the list
 * returned by values().
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class BasalMetabolicRateRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long time;
   public final Long zoneOffsetSeconds;
   public final double kilocaloriesPerDay;

   /**
    * Parameters arrive in a different order from the fields (rate, time, metadata, offset, then
    * id), so positional callers must follow exactly this order.
    */
   public BasalMetabolicRateRecordDto(
      final double kilocaloriesPerDay,
      final long time,
      final MetadataDto metadata,
      final Long zoneOffsetSeconds,
      final String recordId
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.time = time;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
      this.kilocaloriesPerDay = kilocaloriesPerDay;
   }

   /**
    * Lists the fields in declaration order, not constructor order; the primitive time and rate are
    * boxed to Long and Double here.
    */
   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.time, this.zoneOffsetSeconds, this.kilocaloriesPerDay } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof BasalMetabolicRateRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BasalMetabolicRateRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The record id is printed under the label "id"; every other field keeps its own name in the
      // output.
      return ToStringHelper.startBuilder( "BasalMetabolicRateRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", time=" )
         .append( this.time ).append( ", zoneOffsetSeconds=" ).append( this.zoneOffsetSeconds )
         .append( ", kilocaloriesPerDay=" ).append( this.kilocaloriesPerDay ).append( ")" ).toString();
   }
}
