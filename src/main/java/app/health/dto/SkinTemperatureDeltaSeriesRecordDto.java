/*
 * Immutable series record: a start and end span with nullable zone offsets, a sample list, a
 * nullable Celsius baseline, a measurement location, an id and metadata. getComponents follows the
 * constructor order, not the field declaration order. equals and hashCode are built from that
 * list, and toString is written out by hand in the same constructor order.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SkinTemperatureDeltaSeriesRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  public final List samples;
  /**
   * Boxed Double, so the baseline can be null, unlike the primitive time fields.
   */
  public final Double baselineCelsius;
  public final SkinTemperatureMeasurementLocation measurementLocation;

  /**
   * Parameter order differs from field order: metadata comes after endTime, and both zone offsets
   * come last. A call written in field order would either fail to compile or store values in the
   * wrong fields.
   */
  public SkinTemperatureDeltaSeriesRecordDto(
      String id,
      long startTime,
      long endTime,
      MetadataDto metadata,
      List samples,
      Double baselineCelsius,
      SkinTemperatureMeasurementLocation measurementLocation,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds) {
    this.id = id;
    this.startTime = startTime;
    this.endTime = endTime;
    this.metadata = metadata;
    this.samples = samples;
    this.baselineCelsius = baselineCelsius;
    this.measurementLocation = measurementLocation;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
  }

  public final List getComponents() {
    return SharedHelpers.listOf(
        id,
        Long.valueOf(startTime),
        Long.valueOf(endTime),
        metadata,
        samples,
        baselineCelsius,
        measurementLocation,
        startZoneOffsetSeconds,
        endZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("SkinTemperatureDeltaSeriesRecordDto(id=");
    builder.append(this.id);
    builder.append(", startTime=");
    builder.append(this.startTime);
    // appendLongField is handed the endTime label, the endTime value and the label of the next
    // field, metadata.
    ToStringHelper.appendLongField(builder, ", endTime=", this.endTime, ", metadata=");
    builder.append(this.metadata);
    builder.append(", samples=");
    builder.append(this.samples);
    builder.append(", baselineCelsius=");
    builder.append(this.baselineCelsius);
    builder.append(", measurementLocation=");
    builder.append(this.measurementLocation);
    builder.append(", startZoneOffsetSeconds=");
    builder.append(this.startZoneOffsetSeconds);
    builder.append(", endZoneOffsetSeconds=");
    builder.append(this.endZoneOffsetSeconds);
    builder.append(")");
    return builder.toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SkinTemperatureDeltaSeriesRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((SkinTemperatureDeltaSeriesRecordDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
