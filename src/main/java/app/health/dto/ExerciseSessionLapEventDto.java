/*
 * Records one lap of an exercise session as a start and end time plus an optional distance,
 * extending SharedHelpers. equals compares and hashCode hashes the three-field list from toList,
 * so a field left out of toList would be left out of both.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import text.StringBuilders;
import util.DtoUtils;

public final class ExerciseSessionLapEventDto extends SharedHelpers {

    public final long startTime;
    public final long endTime;
    /**
     * Boxed, so it may be null; a null distance still takes part in equality as a list element.
     */
    public final Double distanceMeters;

    public ExerciseSessionLapEventDto(long startTime, long endTime, Double distanceMeters) {
        // The segment event DTO passes the same value 8 to SharedHelpers.
        super(8);
        this.startTime = startTime;
        this.endTime = endTime;
        this.distanceMeters = distanceMeters;
    }

    public final List toList() {
        return SharedHelpers.listOf(Long.valueOf(startTime), Long.valueOf(endTime), distanceMeters);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExerciseSessionLapEventDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((ExerciseSessionLapEventDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.builderWithLong(startTime, "ExerciseSessionLapEventDto(startTime=", ", endTime=").append(endTime).append(", distanceMeters=").append(distanceMeters).append(")").toString();
    }
}
