/*
 * Holds one hydration entry in final public fields and flattens them into a positional list
 * through toList. equals and hashCode read the fields only through that list, so a field added to
 * the class but not to toList would be ignored by both.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Volume of water drunk, in liters, over a time span.
 */
public final class HydrationRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final long startTime;
  public final long endTime;
  public final MetadataDto metadata;
  public final double liters;
  /**
   * Boxed Long, so it may be null, unlike the primitive start and end times.
   */
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;

  /**
   * The parameter order differs from the field and list order: liters comes first and id last, so
   * a call must follow this signature, not the list layout.
   */
  public HydrationRecordDto(
      double liters,
      long startTime,
      long endTime,
      MetadataDto metadata,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      String id) {
    this.id = id;
    this.startTime = startTime;
    this.endTime = endTime;
    this.metadata = metadata;
    this.liters = liters;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Positions are id 0, startTime 1, endTime 2, metadata 3, liters 4, start offset 5 and end
    // offset 6.
    return SharedHelpers.listOf(
        this.id,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.metadata,
        Double.valueOf(this.liters),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "HydrationRecordDto(id="
        + this.id
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", metadata="
        + this.metadata
        + ", liters="
        + this.liters
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HydrationRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((HydrationRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
