/*
 * Holds one cadence reading, an instant and a revolutions-per-minute value, and is the element
 * type of the cadence series' samples list. The constructor and the list share the order time then
 * rate. The codec's tag 150 therefore reads position 0 as a long and position 1 as a double.
 * Equality and hash compare that two-item list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * One cadence sample: time and revolutions per minute.
 */
public final class CyclingPedalingCadenceSampleDto {
  public final long time;
  public final double revolutionsPerMinute;

  public CyclingPedalingCadenceSampleDto(
      long time,
      double revolutionsPerMinute) {
    this.time = time;
    this.revolutionsPerMinute = revolutionsPerMinute;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        Long.valueOf(this.time),
        Double.valueOf(this.revolutionsPerMinute));
  }

  @Override
  public String toString() {
    return "CyclingPedalingCadenceSampleDto(time="
        + this.time
        + ", revolutionsPerMinute="
        + this.revolutionsPerMinute
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CyclingPedalingCadenceSampleDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((CyclingPedalingCadenceSampleDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
