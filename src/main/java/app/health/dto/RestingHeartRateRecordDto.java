package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Resting heart rate in beats per minute at one instant.
 */
public final class RestingHeartRateRecordDto extends BaseRecordDto {
  /** Record id; null for a record not yet stored. */
  public final String id;
  public final long time;
  public final MetadataDto metadata;
  public final double beatsPerMinute;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;

  public RestingHeartRateRecordDto(
      double beatsPerMinute,
      long time,
      MetadataDto metadata,
      Long zoneOffsetSeconds,
      String id) {
    this.id = id;
    this.time = time;
    this.metadata = metadata;
    this.beatsPerMinute = beatsPerMinute;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.id,
        Long.valueOf(this.time),
        this.metadata,
        Double.valueOf(this.beatsPerMinute),
        this.zoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "RestingHeartRateRecordDto(id="
        + this.id
        + ", time="
        + this.time
        + ", metadata="
        + this.metadata
        + ", beatsPerMinute="
        + this.beatsPerMinute
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof RestingHeartRateRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((RestingHeartRateRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
