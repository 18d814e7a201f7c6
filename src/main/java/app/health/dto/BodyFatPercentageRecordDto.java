/*
 * Immutable value holder for a body fat percentage measured at one instant, with a record id,
 * metadata and an optional zone offset. values() lists the fields for equals and hashCode, and
 * toString builds a labelled text form.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class BodyFatPercentageRecordDto extends BaseRecordDto {
   
   public final String recordId;
   public final MetadataDto metadata;
   public final long time;
   public final double percentage;
   public final Long zoneOffsetSeconds;

   /**
    * The constructor takes percentage, time, metadata, offset and id, an order unlike the field
    * order, so callers must pass arguments in exactly this order.
    */
   public BodyFatPercentageRecordDto(
      final double percentage,
      final long time,
      final MetadataDto metadata,
      final Long zoneOffsetSeconds,
      final String recordId
   ) {
      this.recordId = recordId;
      this.metadata = metadata;
      this.time = time;
      this.percentage = percentage;
      this.zoneOffsetSeconds = zoneOffsetSeconds;
   }

   /**
    * The field order here, not the constructor order, sets the hash value.
    */
   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.recordId, this.metadata, this.time, this.percentage, this.zoneOffsetSeconds } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof BodyFatPercentageRecordDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BodyFatPercentageRecordDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // recordId appears under the label "id".
      return ToStringHelper.startBuilder( "BodyFatPercentageRecordDto(id=", this.recordId, ", metadata=", this.metadata, ", time=" )
         .append( this.time ).append( ", percentage=" ).append( this.percentage )
         .append( ", zoneOffsetSeconds=" ).append( this.zoneOffsetSeconds ).append( ")" ).toString();
   }
}
