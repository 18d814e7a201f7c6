/*
 * Carries a cadence series over a time span: its bounds, an optional zone offset at each end,
 * metadata and a list of samples. The list method sets the wire order as id, start, end, start
 * offset, end offset, metadata, samples. The constructor instead takes start, end, metadata, the
 * two offsets, id and samples, and the codec's tag 149 bridges the two orders by index. Equality
 * and hash compare that list, so the samples take part through the list's own equality.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Series of cycling pedaling cadence samples over a time span.
 */
public final class CyclingPedalingCadenceRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final long startTime;
  public final long endTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  public final MetadataDto metadata;
  /** List of CyclingPedalingCadenceSampleDto. */
  public final List samples;

  /**
   * Example of the index mapping: the wire list ["r1", 0, 60000, null, null, m, s] is rebuilt as
   * CyclingPedalingCadenceRecordDto(0, 60000, m, null, null, "r1", s). This takes positions 1, 2,
   * 5, 3, 4, 0, 6 in that order.
   */
  public CyclingPedalingCadenceRecordDto(
      long startTime,
      long endTime,
      MetadataDto metadata,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      String id,
      List samples) {
    this.id = id;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.metadata = metadata;
    this.samples = samples;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.id,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds,
        this.metadata,
        this.samples);
  }

  @Override
  public String toString() {
    return "CyclingPedalingCadenceRecordDto(id="
        + this.id
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ", metadata="
        + this.metadata
        + ", samples="
        + this.samples
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CyclingPedalingCadenceRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((CyclingPedalingCadenceRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
