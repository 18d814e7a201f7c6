/*
 * Records one segment within an exercise session: its time span, a segment type and optional
 * repetition count and weight. Like the lap event it passes 8 to SharedHelpers, and toList feeds
 * equals and hashCode with the five fields in declaration order, so any field added later must
 * also go into toList.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import text.StringBuilders;
import util.DtoUtils;

public final class ExerciseSessionSegmentEventDto extends SharedHelpers {

    public final long startTime;
    public final long endTime;
    public final ExerciseSegmentTypeDto segmentType;
    /**
     * repetitions and weightKg are boxed and may be null, and a null is still a list element in
     * equals and hashCode.
     */
    public final Long repetitions;
    public final Double weightKg;

    public ExerciseSessionSegmentEventDto(long startTime, long endTime, ExerciseSegmentTypeDto segmentType, Long repetitions, Double weightKg) {
        super(8);
        this.startTime = startTime;
        this.endTime = endTime;
        this.segmentType = segmentType;
        this.repetitions = repetitions;
        this.weightKg = weightKg;
    }

    /**
     * Order is startTime, endTime, segmentType, repetitions, weightKg; both times are boxed to fit
     * the Object array.
     */
    public final List toList() {
        Object[] fields = new Object[5];
        fields[0] = Long.valueOf(startTime);
        fields[1] = Long.valueOf(endTime);
        fields[2] = segmentType;
        fields[3] = repetitions;
        fields[4] = weightKg;
        return SharedHelpers.listOf(fields);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExerciseSessionSegmentEventDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((ExerciseSessionSegmentEventDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.builderWithLong(startTime, "ExerciseSessionSegmentEventDto(startTime=", ", endTime=").append(endTime).append(", segmentType=").append(segmentType).append(", repetitions=").append(repetitions).append(", weightKg=").append(weightKg).append(")").toString();
    }
}
