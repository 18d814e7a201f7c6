package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Bone mass in kilograms at one instant.
 */
public final class BoneMassRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final MetadataDto metadata;
  public final long time;
  public final double kilograms;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;

  public BoneMassRecordDto(
      double kilograms,
      long time,
      MetadataDto metadata,
      Long zoneOffsetSeconds,
      String id) {
    this.id = id;
    this.metadata = metadata;
    this.time = time;
    this.kilograms = kilograms;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.time),
        Double.valueOf(this.kilograms),
        this.zoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "BoneMassRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", time="
        + this.time
        + ", kilograms="
        + this.kilograms
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof BoneMassRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((BoneMassRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
