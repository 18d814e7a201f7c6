/*
 * Immutable time-and-value sample that holds a temperature delta in Celsius. equals and hashCode
 * derive from a two-element list of the boxed time and delta.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SkinTemperatureDeltaSampleDto {
  public final long time;
  public final double temperatureDeltaCelsius;

  public SkinTemperatureDeltaSampleDto(long time, double temperatureDeltaCelsius) {
    this.time = time;
    this.temperatureDeltaCelsius = temperatureDeltaCelsius;
  }

  public final List getComponents() {
    // Autoboxing turns the long into a Long and the double into a Double so they fit in the list.
    return SharedHelpers.listOf(
        time,
        temperatureDeltaCelsius);
  }

  @Override
  public String toString() {
    // This beginToString overload takes the time value first, followed by the two label strings.
    return ToStringHelper.beginToString(time, "SkinTemperatureDeltaSampleDto(time=", ", temperatureDeltaCelsius=")
        .append(this.temperatureDeltaCelsius)
        .append(")")
        .toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SkinTemperatureDeltaSampleDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((SkinTemperatureDeltaSampleDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
