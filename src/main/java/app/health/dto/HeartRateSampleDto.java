/*
 * One heart rate sample pairing a time with a beats-per-minute value, without a record id,
 * metadata or a base class; equality and hashing use both fields, in that order.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class HeartRateSampleDto {
   
   public final long time;
   public final double beatsPerMinute;

   public HeartRateSampleDto(
      final long time,
      final double beatsPerMinute
   ) {
      this.time = time;
      this.beatsPerMinute = beatsPerMinute;
   }

   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.time, this.beatsPerMinute } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof HeartRateSampleDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (HeartRateSampleDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // The long time goes to a dedicated helper that starts the text, and then the rate and the
      // closing parenthesis are appended.
      return ToStringHelper.startBuilderWithLong( this.time, "HeartRateSampleDto(time=", ", beatsPerMinute=" )
         .append( this.beatsPerMinute ).append( ")" ).toString();
   }
}
