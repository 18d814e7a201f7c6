/*
 * Carries a count of floors climbed, as a double, over a time span, with metadata and an optional
 * zone offset at each end. It shares the distance record's layout. The list holds floors, end
 * time, id, metadata, start time, end offset and start offset. The constructor takes floors, end
 * time, start time, metadata, the two offsets and the id. The codec's tag 169 reads positions 0,
 * 1, 4, 3, 5, 6, 2 in that order, and equality and hash compare the list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Floors climbed over a time span.
 */
public final class FloorsClimbedRecordDto extends BaseRecordDto {
  public final double floors;
  public final long endTime;
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final Long endZoneOffsetSeconds;
  public final Long startZoneOffsetSeconds;

  /**
   * Example: the wire list [12.0, 2000, "f1", m, 1000, 3600, 7200] becomes
   * FloorsClimbedRecordDto(12.0, 2000, 1000, m, 3600, 7200, "f1"). This gives an end offset of
   * 3600 and a start offset of 7200.
   */
  public FloorsClimbedRecordDto(
      double floors,
      long endTime,
      long startTime,
      MetadataDto metadata,
      Long endZoneOffsetSeconds,
      Long startZoneOffsetSeconds,
      String id) {
    this.floors = floors;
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
        Double.valueOf(this.floors),
        Long.valueOf(this.endTime),
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        this.endZoneOffsetSeconds,
        this.startZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "FloorsClimbedRecordDto(floors="
        + this.floors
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
    if (!(other instanceof FloorsClimbedRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((FloorsClimbedRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
