/*
 * Immutable request for an aggregation over blood pressure data: which metric, which blood
 * pressure value, and a time window given by an end time and a start time. Equality and hashing
 * use the four fields in the order they are declared.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class BloodPressureAggregateRequestDto extends AggregateRequest {
   
   public final AggregationMetric aggregationMetric;
   public final BloodPressureDataType bloodPressureDataType;
   public final long endTime;
   public final long startTime;

   /**
    * End time comes before start time; both are long, so swapping them compiles silently and
    * yields a window with its bounds reversed.
    */
   public BloodPressureAggregateRequestDto(
      final AggregationMetric aggregationMetric,
      final BloodPressureDataType bloodPressureDataType,
      final long endTime,
      final long startTime
   ) {
      this.aggregationMetric = aggregationMetric;
      this.bloodPressureDataType = bloodPressureDataType;
      this.endTime = endTime;
      this.startTime = startTime;
   }

   public List<Object> values() {
      return SharedHelpers.listOf( new Object[]{ this.aggregationMetric, this.bloodPressureDataType, this.endTime, this.startTime } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof BloodPressureAggregateRequestDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (BloodPressureAggregateRequestDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      // Prints the fields in declaration order, with the end time before the start time.
      return "BloodPressureAggregateRequestDto(aggregationMetric=" +
         this.aggregationMetric + ", bloodPressureDataType=" +
         this.bloodPressureDataType + ", endTime=" +
         this.endTime + ", startTime=" +
         this.startTime + ")";
   }
}
