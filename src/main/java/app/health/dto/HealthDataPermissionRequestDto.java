/*
 * Immutable pair of two enum values, an access type and a health data type. equals and hashCode
 * each build a two-element list of these enums on the spot rather than going through a
 * getComponents helper.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;

public final class HealthDataPermissionRequestDto extends BasePermissionDto {
  public final AccessType accessType;
  public final DataType healthDataType;

  public HealthDataPermissionRequestDto(
      AccessType accessType,
      DataType healthDataType) {
    this.accessType = accessType;
    this.healthDataType = healthDataType;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HealthDataPermissionRequestDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      // Both sides are wrapped in the same order, access type then data type, and hashCode repeats
      // that order. Changing the order in one place but not the other would break the link between
      // equals and hashCode.
      return DtoEquality.areEqual(SharedHelpers.listOf(new Enum[]{this.accessType, this.healthDataType}),
          SharedHelpers.listOf(new Enum[]{((HealthDataPermissionRequestDto)other).accessType, ((HealthDataPermissionRequestDto)other).healthDataType}));
    }
  }

  @Override
  public int hashCode() {
    return SharedHelpers.listOf(new Enum[]{this.accessType, this.healthDataType}).hashCode();
  }

  @Override
  public String toString() {
    return "HealthDataPermissionRequestDto(accessType="
        + this.accessType
        + ", healthDataType="
        + this.healthDataType
        + ")";
  }
}
