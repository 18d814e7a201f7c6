/*
 * Holds one power series: a span with offsets, metadata, an id and a list of samples, which toList
 * places as a single nested element. equals and hashCode see the fields only through that list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Series of power samples over a time span.
 */
public final class PowerRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final long startTime;
  public final long endTime;
  public final MetadataDto metadata;
  /** List of PowerSampleDto. */
  public final List samples;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;

  /**
   * The parameter order differs from both field and list order: id comes second to last and
   * samples last.
   */
  public PowerRecordDto(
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
    this.metadata = metadata;
    // Keeps the caller's list reference; any later change to that list, if it allows changes,
    // shows up in this record's toList, equals and hashCode.
    this.samples = samples;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Seven elements: id 0, times 1 and 2, metadata 3, the sample list 4, offsets 5 and 6.
    return SharedHelpers.listOf(
        this.id,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.metadata,
        this.samples,
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    // Samples print through the list's own toString, so long series make long output.
    return "PowerRecordDto(id="
        + this.id
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", metadata="
        + this.metadata
        + ", samples="
        + this.samples
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof PowerRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((PowerRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
