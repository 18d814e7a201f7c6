/*
 * Carries one menstruation period as a span with a start and end time and their offsets; it has no
 * value field, so equality and hashing rest on id, metadata, both times and both offsets, as
 * listed by toList.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Menstruation period over a time span.
 */
public final class MenstruationPeriodRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  /**
   * Start and end offsets are separate boxed values, so either may be null on its own.
   */
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;

  /**
   * Parameters keep the field and list order, id first.
   */
  public MenstruationPeriodRecordDto(
      String id,
      MetadataDto metadata,
      long startTime,
      long endTime,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds) {
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Six elements: id 0, metadata 1, startTime 2, endTime 3, start offset 4 and end offset 5; the
    // times are boxed with Long.valueOf.
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "MenstruationPeriodRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof MenstruationPeriodRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((MenstruationPeriodRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    // Computed from the same six-element list that equals compares, through the List hashCode
    // contract over the elements in order.
    return this.toList().hashCode();
  }
}
