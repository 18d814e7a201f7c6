/*
 * Pairs an exercise-route permission request with the status it ended in. equals and hashCode
 * build the two-element list of permission then status, so the nested request's own equals and
 * hashCode take part in comparison and hashing.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import util.DtoUtils;

public final class ExerciseRoutePermissionRequestResultDto extends BasePermissionResultDto {

    /**
     * Compared through ExerciseRoutePermissionRequestDto.equals, which looks only at its
     * accessType.
     */
    public final ExerciseRoutePermissionRequestDto permission;
    public final PermissionStatus status;

    public ExerciseRoutePermissionRequestResultDto(ExerciseRoutePermissionRequestDto permission, PermissionStatus status) {
        this.permission = permission;
        this.status = status;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ExerciseRoutePermissionRequestResultDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(SharedHelpers.listOf(permission, status), SharedHelpers.listOf(((ExerciseRoutePermissionRequestResultDto) o).permission, ((ExerciseRoutePermissionRequestResultDto) o).status));
    }

    @Override
    public final int hashCode() {
        // Same list as equals, in the same order, so equal results hash alike.
        return SharedHelpers.listOf(permission, status).hashCode();
    }

    @Override
    public final String toString() {
        return "ExerciseRoutePermissionRequestResultDto(permission=" + permission + ", status=" + status + ")";
    }
}
