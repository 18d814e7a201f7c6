/*
 * Immutable stage sample that covers a start-to-end span and a stage type. equals and hashCode
 * derive from a three-element list of start, end and stage.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SleepStageSampleDto {
  public final long startTime;
  public final long endTime;
  public final SleepStageType stage;

  public SleepStageSampleDto(long startTime, long endTime, SleepStageType stage) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.stage = stage;
  }

  public final List getComponents() {
    // The two longs are autoboxed to Long for the list, in the order start, end, stage.
    return SharedHelpers.listOf(startTime, endTime, stage);
  }

  @Override
  public String toString() {
    // This long-first beginToString overload takes startTime and the labels around it. endTime and
    // stage are appended after it.
    return ToStringHelper.beginToString(startTime, "SleepStageSampleDto(startTime=", ", endTime=")
        .append(this.endTime)
        .append(", stage=")
        .append(this.stage)
        .append(")")
        .toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SleepStageSampleDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(
          this.getComponents(), ((SleepStageSampleDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
