/*
 * Carries one intermenstrual bleeding entry, which has no measured value, only an id, metadata, a
 * time and an offset; equality and hashing compare these four through toList.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Intermenstrual bleeding noted at one instant.
 */
public final class IntermenstrualBleedingRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long time;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;

  /**
   * Parameters come in the same order as the fields and toList, with id first.
   */
  public IntermenstrualBleedingRecordDto(
      String id,
      MetadataDto metadata,
      long time,
      Long zoneOffsetSeconds) {
    this.id = id;
    this.metadata = metadata;
    this.time = time;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Four elements, with the time boxed by Long.valueOf; index 2 is the time and index 3 the
    // offset, which may be null.
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.time),
        this.zoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "IntermenstrualBleedingRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", time="
        + this.time
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    // The type test runs first, so null or another class gives false before the cast below.
    if (!(other instanceof IntermenstrualBleedingRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((IntermenstrualBleedingRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
