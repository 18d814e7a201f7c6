/*
 * Result of a feature permission request, pairing the feature with the permission status it
 * received; equality and hashing both use a two-element list of feature, then status.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class HealthPlatformFeaturePermissionRequestResultDto extends BasePermissionResultDto {
   
   public final HealthPlatformFeatureDto feature;
   public final PermissionStatus status;

   public HealthPlatformFeaturePermissionRequestResultDto(
      final HealthPlatformFeatureDto feature,
      final PermissionStatus status
   ) {
      this.feature = feature;
      this.status = status;
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof HealthPlatformFeaturePermissionRequestResultDto ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      // The Enum[] array means both fields must be enum types for this code to compile.
      final List thisValues = SharedHelpers.listOf( new Enum[]{ this.feature, this.status } );
      final List otherValues = SharedHelpers.listOf( new Enum[]{ ( (HealthPlatformFeaturePermissionRequestResultDto) other ).feature, ( (HealthPlatformFeaturePermissionRequestResultDto) other ).status } );
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      // Enum hash codes are identity based, so this value is stable within one run but can differ
      // between runs, and stored hash values cannot be compared across runs.
      return SharedHelpers.listOf( new Enum[]{ this.feature, this.status } ).hashCode();
   }

   @Override
   public String toString() {
      return "HealthPlatformFeaturePermissionRequestResultDto(feature=" +
         this.feature + ", status=" +
         this.status + ")";
   }
}
