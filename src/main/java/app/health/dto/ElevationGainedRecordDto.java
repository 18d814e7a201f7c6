package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Elevation gained in meters over a time span. Unlike distance, the start offset
 * comes before the end offset, in the fields and in the constructor.
 */
public final class ElevationGainedRecordDto extends BaseRecordDto {
  public final double meters;
  public final long endTime;
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;

  public ElevationGainedRecordDto(
      double meters,
      long endTime,
      long startTime,
      MetadataDto metadata,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      String id) {
    this.meters = meters;
    this.endTime = endTime;
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        Double.valueOf(this.meters),
        Long.valueOf(this.endTime),
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "ElevationGainedRecordDto(meters="
        + this.meters
        + ", endTime="
        + this.endTime
        + ", id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", startTime="
        + this.startTime
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ElevationGainedRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((ElevationGainedRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
