/*
 * Immutable speed reading at one instant, in metres per second. equals and hashCode derive from
 * the list of time and speed.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SpeedSampleDto {
  public final long time;
  public final double metersPerSecond;

  public SpeedSampleDto(long time, double metersPerSecond) {
    this.time = time;
    this.metersPerSecond = metersPerSecond;
  }

  public final List getComponents() {
    // The values are autoboxed to Long and Double, with time first.
    return SharedHelpers.listOf(time, metersPerSecond);
  }

  @Override
  public String toString() {
    return ToStringHelper.beginToString(time, "SpeedSampleDto(time=", ", metersPerSecond=")
        .append(this.metersPerSecond)
        .append(")")
        .toString();
  }

  @Override
  public boolean equals(Object other) {
    // Null and other types are rejected before the identity check, so equals(null) is false.
    if (!(other instanceof SpeedSampleDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((SpeedSampleDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
