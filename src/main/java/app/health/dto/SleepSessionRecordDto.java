/*
 * Immutable sleep session: a start and end span with nullable zone offsets, a title, notes and a
 * stage list, plus an id and metadata. getComponents lists all nine fields in declaration order,
 * and equals and hashCode derive from it. toString uses the same order.
 */
package app.health.dto;

import androidx.fragment.app.StringHelpers;
import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class SleepSessionRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  public final String title;
  public final String notes;
  /**
   * Stored exactly as passed, so later changes to the list alter the results of equals, hashCode
   * and toString.
   */
  public final List stages;

  public SleepSessionRecordDto(
      String id,
      MetadataDto metadata,
      long startTime,
      long endTime,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      String title,
      String notes,
      List stages) {
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.title = title;
    this.notes = notes;
    this.stages = stages;
  }

  public final List getComponents() {
    return SharedHelpers.listOf(
        this.id,
        this.metadata,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        this.startZoneOffsetSeconds,
        this.endZoneOffsetSeconds,
        this.title,
        this.notes,
        this.stages);
  }

  @Override
  public String toString() {
    // The text is assembled in steps through ToStringHelper, direct appends and
    // StringHelpers.appendAll. The labels follow field order, as getComponents does.
    StringBuilder builder = ToStringHelper.beginToString("SleepSessionRecordDto(id=", this.id, ", metadata=", this.metadata, ", startTime=");
    builder.append(this.startTime);
    ToStringHelper.appendLongField(builder, ", endTime=", this.endTime, ", startZoneOffsetSeconds=");
    builder.append(this.startZoneOffsetSeconds);
    builder.append(", endZoneOffsetSeconds=");
    builder.append(this.endZoneOffsetSeconds);
    builder.append(", title=");
    // appendAll receives the title, the notes label, the notes and the stages label in one call.
    // The stages value and the closing parenthesis are left to the lines below.
    StringHelpers.appendAll(builder, this.title, ", notes=", this.notes, ", stages=");
    builder.append(this.stages);
    builder.append(")");
    return builder.toString();
  }

  @Override
  public boolean equals(Object other) {
    // Null and foreign types fail here, and identity is checked only after this test.
    if (!(other instanceof SleepSessionRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(
          this.getComponents(), ((SleepSessionRecordDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
