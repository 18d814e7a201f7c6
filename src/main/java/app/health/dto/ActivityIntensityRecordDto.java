/*
 * Immutable value for one activity-intensity record: an id and metadata, a start and end span with
 * optional zone offsets, an intensity type, a title and notes. getComponents lists all nine fields
 * in declaration order. equals passes two such lists to DtoEquality.areEqual and hashCode hashes
 * the list, so both follow whatever that list contains.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class ActivityIntensityRecordDto extends BaseRecordDto {
  public final String id;
  public final MetadataDto metadata;
  public final long startTime;
  public final long endTime;
  public final Long startZoneOffsetSeconds;
  public final Long endZoneOffsetSeconds;
  public final IntensityType activityIntensityType;
  public final String title;
  public final String notes;

  public ActivityIntensityRecordDto(
      String id,
      MetadataDto metadata,
      long startTime,
      long endTime,
      Long startZoneOffsetSeconds,
      Long endZoneOffsetSeconds,
      IntensityType activityIntensityType,
      String title,
      String notes) {
    this.id = id;
    this.metadata = metadata;
    this.startTime = startTime;
    this.endTime = endTime;
    this.startZoneOffsetSeconds = startZoneOffsetSeconds;
    this.endZoneOffsetSeconds = endZoneOffsetSeconds;
    this.activityIntensityType = activityIntensityType;
    this.title = title;
    this.notes = notes;
  }

  /**
   * The order matches the constructor and the fields. A new field must be added here as well, or
   * equals and hashCode will ignore it.
   */
  public final List getComponents() {
    return SharedHelpers.listOf(
        id,
        metadata,
        Long.valueOf(startTime),
        Long.valueOf(endTime),
        startZoneOffsetSeconds,
        endZoneOffsetSeconds,
        activityIntensityType,
        title,
        notes);
  }

  @Override
  public String toString() {
    // The text is built in pieces. The ToStringHelper calls receive the class prefix and the
    // labels around id, metadata and endTime, and the remaining fields are appended directly in
    // field order.
    StringBuilder builder = ToStringHelper.beginToString("ActivityIntensityRecordDto(id=", this.id, ", metadata=", this.metadata, ", startTime=");
    builder.append(this.startTime);
    ToStringHelper.appendLongField(builder, ", endTime=", this.endTime, ", startZoneOffsetSeconds=");
    builder.append(this.startZoneOffsetSeconds);
    builder.append(", endZoneOffsetSeconds=");
    builder.append(this.endZoneOffsetSeconds);
    builder.append(", activityIntensityType=");
    builder.append(this.activityIntensityType);
    builder.append(", title=");
    builder.append(this.title);
    builder.append(", notes=");
    // finishToString receives the last value and the closing parenthesis and returns the finished
    // string.
    return ToStringHelper.finishToString(builder, this.notes, ")");
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ActivityIntensityRecordDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(
          this.getComponents(), ((ActivityIntensityRecordDto) other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
