package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * One power sample: time and power in watts.
 */
public final class PowerSampleDto {
  public final long time;
  public final double watts;

  public PowerSampleDto(
      long time,
      double watts) {
    this.time = time;
    this.watts = watts;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        Long.valueOf(this.time),
        Double.valueOf(this.watts));
  }

  @Override
  public String toString() {
    return "PowerSampleDto(time="
        + this.time
        + ", watts="
        + this.watts
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof PowerSampleDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((PowerSampleDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
