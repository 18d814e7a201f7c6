/*
 * Carries one menstrual flow entry: the instant, its offset, an id, metadata and the flow level,
 * compared and hashed through toList.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Menstrual flow level at one instant.
 */
public final class MenstruationFlowRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long time;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;
  /**
   * Kept as the enum constant itself; toList holds the constant, and toString prints its name, or
   * null when none was given.
   */
  public final MenstrualFlowDto flow;

  /**
   * Arguments follow the field and list order, id first and flow last.
   */
  public MenstruationFlowRecordDto(
      String id,
      MetadataDto metadata,
      long time,
      Long zoneOffsetSeconds,
      MenstrualFlowDto flow) {
    this.id = id;
    this.metadata = metadata;
    this.time = time;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
    this.flow = flow;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    // Five elements; flow is the last, at index 4, after the nullable offset at index 3.
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.time),
        this.zoneOffsetSeconds,
        this.flow);
  }

  @Override
  public String toString() {
    return "MenstruationFlowRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", time="
        + this.time
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ", flow="
        + this.flow
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    // Checked before the identity shortcut, so a null argument yields false rather than a cast
    // failure.
    if (!(other instanceof MenstruationFlowRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((MenstruationFlowRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
