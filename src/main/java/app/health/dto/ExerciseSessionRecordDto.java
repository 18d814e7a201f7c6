/*
 * Describes a whole exercise session record: id and metadata, start and end instants with optional
 * zone offsets, the exercise type, optional title and notes, a list of events and an optional
 * route. toList gathers all eleven fields in declaration order and is the one source for equals
 * and hashCode, so metadata, events and route are compared through their own equals. toString
 * prints the same fields in the same order, built partly with StringBuilders helpers.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import text.StringBuilders;
import util.DtoUtils;

public final class ExerciseSessionRecordDto extends BaseRecordDto {

    public final String id;
    public final MetadataDto metadata;
    public final long startTime;
    public final long endTime;
    public final Long startZoneOffsetSeconds;
    public final Long endZoneOffsetSeconds;
    public final ExerciseType exerciseType;
    public final String title;
    public final String notes;
    /**
     * Untyped List; through toList its hashCode, and so this record's hash, depends on its
     * elements and their order.
     */
    public final List events;
    public final ExerciseRoute exerciseRoute;

    public ExerciseSessionRecordDto(String id, MetadataDto metadata, long startTime, long endTime, Long startZoneOffsetSeconds, Long endZoneOffsetSeconds, ExerciseType exerciseType, String title, String notes, List events, ExerciseRoute exerciseRoute) {
        this.id = id;
        this.metadata = metadata;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startZoneOffsetSeconds = startZoneOffsetSeconds;
        this.endZoneOffsetSeconds = endZoneOffsetSeconds;
        this.exerciseType = exerciseType;
        this.title = title;
        this.notes = notes;
        this.events = events;
        this.exerciseRoute = exerciseRoute;
    }

    /**
     * Every field must appear here, since equals and hashCode read nothing else; the two primitive
     * times are boxed to fit the Object array.
     */
    public final List toList() {
        Object[] fields = new Object[11];
        fields[0] = id;
        fields[1] = metadata;
        fields[2] = Long.valueOf(startTime);
        fields[3] = Long.valueOf(endTime);
        fields[4] = startZoneOffsetSeconds;
        fields[5] = endZoneOffsetSeconds;
        fields[6] = exerciseType;
        fields[7] = title;
        fields[8] = notes;
        fields[9] = events;
        fields[10] = exerciseRoute;
        return SharedHelpers.listOf(fields);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExerciseSessionRecordDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((ExerciseSessionRecordDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        // The helper calls build the first labels and values, and the rest are appended in the
        // same order as toList.
        StringBuilder builder = StringBuilders.builderWithObjects("ExerciseSessionRecordDto(id=", id, ", metadata=", metadata, ", startTime=");
        builder.append(startTime);
        StringBuilders.appendWithLong(builder, ", endTime=", endTime, ", startZoneOffsetSeconds=");
        return builder.append(startZoneOffsetSeconds).append(", endZoneOffsetSeconds=").append(endZoneOffsetSeconds).append(", exerciseType=").append(exerciseType).append(", title=").append(title).append(", notes=").append(notes).append(", events=").append(events).append(", exerciseRoute=").append(exerciseRoute).append(")").toString();
    }
}
