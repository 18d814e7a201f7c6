/*
 * Immutable record taken at a single instant rather than over a span. It holds a nullable zone
 * offset, a protection value, an id and metadata. getComponents lists the five fields in
 * declaration order, and equals and hashCode are derived from that list.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SexualActivityRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long time;
  /**
   * Boxed, so it may be null, and toString then shows null.
   */
  public final Long zoneOffsetSeconds;
  public final ProtectionUsed protectionUsed;

  public SexualActivityRecordDto(
      String id,
      MetadataDto metadata,
      long time,
      Long zoneOffsetSeconds,
      ProtectionUsed protectionUsed) {
    this.id = id;
    this.metadata = metadata;
    this.time = time;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
    this.protectionUsed = protectionUsed;
  }

  public final List getComponents() {
    return SharedHelpers.listOf(
        id, metadata, Long.valueOf(time), zoneOffsetSeconds, protectionUsed);
  }

  @Override
  public String toString() {
    // beginToString takes the prefix and the labels for id and metadata and returns a builder. The
    // chain then appends time, offset and protection, and closes with a parenthesis.
    return ToStringHelper.beginToString("SexualActivityRecordDto(id=", id, ", metadata=", metadata, ", time=")
        .append(this.time)
        .append(", zoneOffsetSeconds=")
        .append(this.zoneOffsetSeconds)
        .append(", protectionUsed=")
        .append(this.protectionUsed)
        .append(")")
        .toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof SexualActivityRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((SexualActivityRecordDto)other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
