/*
 * Wraps the access type of a single exercise-route permission request as a BasePermissionDto.
 * equals and hashCode each wrap accessType in a one-element list, so accessType is the only state
 * that takes part in comparison and hashing.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import util.DtoUtils;

public final class ExerciseRoutePermissionRequestDto extends BasePermissionDto {

    public final AccessType accessType;

    public ExerciseRoutePermissionRequestDto(AccessType accessType) {
        this.accessType = accessType;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExerciseRoutePermissionRequestDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(SharedHelpers.singletonList(accessType), SharedHelpers.singletonList(((ExerciseRoutePermissionRequestDto) o).accessType));
    }

    @Override
    public final int hashCode() {
        // Hashing the same one-element list that equals compares keeps the two consistent.
        return SharedHelpers.singletonList(accessType).hashCode();
    }

    @Override
    public final String toString() {
        return "ExerciseRoutePermissionRequestDto(accessType=" + accessType + ")";
    }
}
