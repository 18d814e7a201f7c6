package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Heart rate variability (RMSSD) in milliseconds at one instant.
 */
public final class HeartRateVariabilityRmssdRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final MetadataDto metadata;
  public final long timeMillis;
  /** RMSSD in milliseconds. */
  public final double value;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;

  public HeartRateVariabilityRmssdRecordDto(
      double value,
      long timeMillis,
      MetadataDto metadata,
      Long zoneOffsetSeconds,
      String id) {
    this.id = id;
    this.metadata = metadata;
    this.timeMillis = timeMillis;
    this.value = value;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.timeMillis),
        Double.valueOf(this.value),
        this.zoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "HeartRateVariabilityRmssdRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", timeMillis="
        + this.timeMillis
        + ", value="
        + this.value
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HeartRateVariabilityRmssdRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((HeartRateVariabilityRmssdRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
