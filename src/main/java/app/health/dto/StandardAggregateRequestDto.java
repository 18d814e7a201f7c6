/*
 * Immutable aggregation request naming a metric, a data type and a time window from start to end.
 * It has the same shape as the blood pressure aggregate request but with a general data type, and
 * equality and hashing use all four fields.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class StandardAggregateRequestDto extends AggregateRequest {
   
   public final AggregationMetric aggregationMetric;
   public final DataType dataType;
   public final long endTime;
   public final long startTime;

   /**
    * As in the fields, end time is taken before start time; both are long, so reversed arguments
    * are not caught by the compiler.
    */
   public StandardAggregateRequestDto(
      final AggregationMetric aggregationMetric,
      final DataType dataType,
      final long endTime,
      final long startTime
   ) {
      this.aggregationMetric = aggregationMetric;
      this.dataType = dataType;
      this.endTime = endTime;
      this.startTime = startTime;
   }

   public List<Object> values() {
      // The list order (metric, type, end, start) sets the hash value.
      return SharedHelpers.listOf( new Object[]{ this.aggregationMetric, this.dataType, this.endTime, this.startTime } );
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof StandardAggregateRequestDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      final List<Object> thisValues = this.values();
      final List<Object> otherValues = ( (StandardAggregateRequestDto) other ).values();
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      return this.values().hashCode();
   }

   @Override
   public String toString() {
      return "StandardAggregateRequestDto(aggregationMetric=" +
         this.aggregationMetric + ", dataType=" +
         this.dataType + ", endTime=" +
         this.endTime + ", startTime=" +
         this.startTime + ")";
   }
}
