/*
 * Immutable request that describes an aggregate over activity-intensity data by a data type, an
 * intensity type, and a window given as start and end instants. Both equals and hashCode work from
 * the four-value list that getComponents builds.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class ActivityIntensityAggregateRequestDto extends AggregateRequest {
  public final DataType dataType;
  public final IntensityType intensityType;
  public final long endTime;
  public final long startTime;

  /**
   * endTime comes before startTime here. Both are long, so the compiler cannot catch swapped
   * arguments.
   */
  public ActivityIntensityAggregateRequestDto(
      DataType dataType,
      IntensityType intensityType,
      long endTime,
      long startTime) {
    this.dataType = dataType;
    this.intensityType = intensityType;
    this.endTime = endTime;
    this.startTime = startTime;
  }

  public final List getComponents() {
    return SharedHelpers.listOf(
        dataType, intensityType, Long.valueOf(endTime), Long.valueOf(startTime));
  }

  @Override
  public String toString() {
    return "ActivityIntensityAggregateRequestDto(dataType="
        + this.dataType
        + ", intensityType="
        + this.intensityType
        + ", endTime="
        + this.endTime
        + ", startTime="
        + this.startTime
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    // Null and other types are rejected here, before the identity check.
    if (!(other instanceof ActivityIntensityAggregateRequestDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((ActivityIntensityAggregateRequestDto)other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
