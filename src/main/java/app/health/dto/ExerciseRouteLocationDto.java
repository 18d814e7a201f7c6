/*
 * Holds one timestamped route point with required latitude and longitude and optional altitude and
 * accuracy values. equals and hashCode both work on the six-element list from toList, so the order
 * of fields there decides both comparison and hash, and toString prints the same fields in the
 * same order.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import text.StringBuilders;
import util.DtoUtils;

public final class ExerciseRouteLocationDto {

    public final long time;
    public final double latitude;
    public final double longitude;
    /**
     * The three Double fields are boxed, so each may be null for an absent value.
     */
    public final Double altitudeMeters;
    public final Double horizontalAccuracyMeters;
    public final Double verticalAccuracyMeters;

    public ExerciseRouteLocationDto(long time, double latitude, double longitude, Double altitudeMeters, Double horizontalAccuracyMeters, Double verticalAccuracyMeters) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitudeMeters = altitudeMeters;
        this.horizontalAccuracyMeters = horizontalAccuracyMeters;
        this.verticalAccuracyMeters = verticalAccuracyMeters;
    }

    /**
     * Fields are packed in declaration order, with time, latitude and longitude boxed; a new field
     * left out here would be ignored by both equals and hashCode.
     */
    public final List toList() {
        Object[] fields = new Object[6];
        fields[0] = Long.valueOf(time);
        fields[1] = Double.valueOf(latitude);
        fields[2] = Double.valueOf(longitude);
        fields[3] = altitudeMeters;
        fields[4] = horizontalAccuracyMeters;
        fields[5] = verticalAccuracyMeters;
        return SharedHelpers.listOf(fields);
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof fails for null and for other classes, so both return false before the
        // identity shortcut.
        if (!(o instanceof ExerciseRouteLocationDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((ExerciseRouteLocationDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.builderWithLong(time, "ExerciseRouteLocationDto(time=", ", latitude=").append(latitude).append(", longitude=").append(longitude).append(", altitudeMeters=").append(altitudeMeters).append(", horizontalAccuracyMeters=").append(horizontalAccuracyMeters).append(", verticalAccuracyMeters=").append(verticalAccuracyMeters).append(")").toString();
    }
}
