/*
 * Carries a distance in meters over a time span, with metadata and an optional zone offset at each
 * end. Its list begins with meters and end time, then holds id, metadata, start time, end offset
 * and start offset. The constructor instead takes meters, end time, start time, metadata, the two
 * offsets and the id last. The codec's tag 155 maps between the two orders, and equality and hash
 * compare the list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Distance in meters covered over a time span.
 */
public final class DistanceRecordDto extends BaseRecordDto {
  public final double meters;
  public final long endTime;
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final Long endZoneOffsetSeconds;
  public final Long startZoneOffsetSeconds;

  /**
   * The end offset comes before the start offset in both this signature and the list.
   * ElevationGainedRecordDto orders them the other way. Both are nullable Longs, so a swapped pair
   * still compiles and is accepted without any check.
   */
  public DistanceRecordDto(
      double meters,
      long endTime,
      long startTime,
      MetadataDto metadata,
      Long endZoneOffsetSeconds,
      Long startZoneOffsetSeconds,
      String id) {
    this.meters = meters;
    this.endTime = endTime;
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        Double.valueOf(this.meters),
        Long.valueOf(this.endTime),
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        this.endZoneOffsetSeconds,
        this.startZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "DistanceRecordDto(meters="
        + this.meters
        + ", endTime="
        + this.endTime
        + ", id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", startTime="
        + this.startTime
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof DistanceRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((DistanceRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
