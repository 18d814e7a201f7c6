/*
 * Carries one cervical mucus observation between the host and Dart: id, metadata, instant,
 * optional zone offset, appearance and sensation. The list method fixes the wire order. The
 * codec's tag 147 rebuilds the record by passing positions 0 to 5 straight to the constructor,
 * because here the constructor's parameters follow the list order. Equality and hash both go
 * through that same list, so two records match when their fields match position by position.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Cervical mucus observation at one instant.
 */
public final class CervicalMucusRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long time;
  /** Offset from UTC in seconds, or null. */
  public final Long zoneOffsetSeconds;
  public final CervicalMucusAppearanceDto appearance;
  public final CervicalMucusSensationDto sensation;

  /**
   * Parameters come in list order, unlike BodyTemperatureRecordDto, whose constructor puts the
   * measured value first and the id last. The codec relies on this order when it reads it[0] to
   * it[5] in sequence, so reordering parameters here means changing tag 147 too.
   */
  public CervicalMucusRecordDto(
      String id,
      MetadataDto metadata,
      long time,
      Long zoneOffsetSeconds,
      CervicalMucusAppearanceDto appearance,
      CervicalMucusSensationDto sensation) {
    this.id = id;
    this.metadata = metadata;
    this.time = time;
    this.zoneOffsetSeconds = zoneOffsetSeconds;
    this.appearance = appearance;
    this.sensation = sensation;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.time),
        this.zoneOffsetSeconds,
        this.appearance,
        this.sensation);
  }

  @Override
  public String toString() {
    return "CervicalMucusRecordDto(id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", time="
        + this.time
        + ", zoneOffsetSeconds="
        + this.zoneOffsetSeconds
        + ", appearance="
        + this.appearance
        + ", sensation="
        + this.sensation
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof CervicalMucusRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((CervicalMucusRecordDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
