/*
 * Immutable value for one active-energy reading over a time span: a calorie amount, start and end
 * instants, two optional zone offsets, an id and metadata. getComponents puts the fields into one
 * list in a fixed order. Both equals and hashCode work from that list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class ActiveEnergyBurnedRecordDto extends BaseRecordDto {
  public final double kilocalories;
  public final long endTime;
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  /**
   * Boxed Long, so an offset may be null, and toString then prints null.
   */
  public final Long endZoneOffsetSeconds;
  public final Long startZoneOffsetSeconds;

  /**
   * Parameter order differs from field order: startTime comes third and id comes last. A call that
   * passes values in field order would store them in the wrong fields.
   */
  public ActiveEnergyBurnedRecordDto(
      double kilocalories,
      long endTime,
      long startTime,
      MetadataDto metadata,
      Long endZoneOffsetSeconds,
      Long startZoneOffsetSeconds,
      String id) {
    this.kilocalories = kilocalories;
    this.endTime = endTime;
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
  }

  /**
   * Primitives are boxed so they can sit in the list with the object fields. A field left out of
   * this list is ignored by both equals and hashCode.
   */
  public final List getComponents() {
    return SharedHelpers.listOf(Double.valueOf(this.kilocalories),
        Long.valueOf(this.endTime),
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        this.endZoneOffsetSeconds,
        this.startZoneOffsetSeconds);
  }

  @Override
  public String toString() {
    return "ActiveEnergyBurnedRecordDto(kilocalories="
        + this.kilocalories
        + ", endTime="
        + this.endTime
        + ", id="
        + this.id
        + ", metadata="
        + this.metadata
        + ", startTime="
        + this.startTime
        + ", endZoneOffsetSeconds="
        + this.endZoneOffsetSeconds
        + ", startZoneOffsetSeconds="
        + this.startZoneOffsetSeconds
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    // A null argument fails the instanceof test, so equals(null) returns false before any field is
    // read.
    if (!(other instanceof ActiveEnergyBurnedRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((ActiveEnergyBurnedRecordDto)other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
