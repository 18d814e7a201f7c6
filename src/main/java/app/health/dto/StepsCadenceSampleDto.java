/*
 * One cadence sample pairing a time with a steps-per-minute value; it has no base class, id or
 * metadata, and equality and hashing use the time, then the rate.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import text.ToStringHelper;
import util.DtoUtils;

public final class StepsCadenceSampleDto {
   
   public final long time;
   public final double stepsPerMinute;

   public StepsCadenceSampleDto(
      final long time,
      final double stepsPerMinute
   ) {
      this.time = time;
      this.stepsPerMinute = stepsPerMinute;
   }

   public List<Object> values() {
      // Boxes the long time and the double rate so they can sit in an object list for equals and
      // hashCode.
      return SharedHelpers.listOf( new Object[]{ this.time, this.stepsPerMinute } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof StepsCadenceSampleDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (StepsCadenceSampleDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // Starts the text with the long time through the helper, then appends the rate and the
      // closing parenthesis.
      return ToStringHelper.startBuilderWithLong( this.time, "StepsCadenceSampleDto(time=", ", stepsPerMinute=" )
         .append( this.stepsPerMinute ).append( ")" ).toString();
   }
}
