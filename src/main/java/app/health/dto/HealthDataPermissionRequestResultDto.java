/*
 * Immutable pairing of a permission request with a status. equals and hashCode each wrap the two
 * fields in a fresh list with the permission first, so the nested request DTO is one element of
 * the compared and hashed list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;

public final class HealthDataPermissionRequestResultDto extends BasePermissionResultDto {
  public final HealthDataPermissionRequestDto permission;
  public final PermissionStatus status;

  public HealthDataPermissionRequestResultDto(HealthDataPermissionRequestDto permission,
      PermissionStatus status) {
    this.permission = permission;
    this.status = status;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HealthDataPermissionRequestResultDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      // These are Object arrays rather than Enum arrays because the permission field is a DTO
      // class, not an enum.
      return DtoEquality.areEqual(SharedHelpers.listOf(new Object[]{this.permission, this.status}),
          SharedHelpers.listOf(new Object[]{((HealthDataPermissionRequestResultDto)other).permission, ((HealthDataPermissionRequestResultDto)other).status}));
    }
  }

  @Override
  public int hashCode() {
    return SharedHelpers.listOf(new Object[]{this.permission, this.status}).hashCode();
  }

  @Override
  public String toString() {
    return "HealthDataPermissionRequestResultDto(permission="
        + this.permission
        + ", status="
        + this.status
        + ")";
  }
}
