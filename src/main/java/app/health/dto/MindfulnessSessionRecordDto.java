/*
 * Carries one mindfulness session: a span with offsets, its kind, and an optional title and notes.
 * All nine values reach equals and hashCode only through toList, so a new field must be added
 * there as well.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Mindfulness session with its type and an optional title and notes.
 */
public final class MindfulnessSessionRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  /**
   * Kept as the enum constant; toString prints its name.
   */
  public final MindfulnessSessionTypeDto mindfulnessSessionType;
  /**
   * Title and notes are plain Strings stored as given, with no length or null check here; null and
   * an empty string are different list elements.
   */
  public final String title;
  public final String notes;

  /**
   * Parameters follow the field and list order, id first and notes last.
   */
  public MindfulnessSessionRecordDto(
      String id,
      MetadataDto metadata,
      long startTime,
      long endTime,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      MindfulnessSessionTypeDto mindfulnessSessionType,
      String title,
      String notes) {
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.mindfulnessSessionType = mindfulnessSessionType;
    this.title = title;
    this.notes = notes;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Positions are id 0, metadata 1, startTime 2, endTime 3, offsets 4 and 5, type 6, title 7 and
    // notes 8.
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds,
        this.mindfulnessSessionType,
        this.title,
        this.notes);
  }

  @Override
  public String toString() {
    // Title and notes are printed unquoted, so text with commas or parentheses can make this
    // string hard to read back.
    return "MindfulnessSessionRecordDto(id="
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
        + ", mindfulnessSessionType="
        + this.mindfulnessSessionType
        + ", title="
        + this.title
        + ", notes="
        + this.notes
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof MindfulnessSessionRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((MindfulnessSessionRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
