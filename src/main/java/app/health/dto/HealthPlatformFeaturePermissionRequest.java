/*
 * Permission request for a single health platform feature; instead of a values() method, equality
 * and hashing wrap the one feature field in a single-element list.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

public final class HealthPlatformFeaturePermissionRequest extends BasePermissionDto {
   
   public final HealthPlatformFeatureDto feature;

   public HealthPlatformFeaturePermissionRequest( final HealthPlatformFeatureDto feature ) {
      this.feature = feature;
   }

   @Override
   public boolean equals( final Object other ) {
      if( !( other instanceof HealthPlatformFeaturePermissionRequest ) ) {
         return false;
      }
      if( this == other ) {
         return true;
      }
      // Both sides are wrapped the same way, so two requests are equal exactly when
      // DtoUtils.areEqual accepts their one-element lists.
      final List thisValues = SharedHelpers.singletonList( this.feature );
      final List otherValues = SharedHelpers.singletonList( ( (HealthPlatformFeaturePermissionRequest) other ).feature );
      return DtoUtils.areEqual( thisValues, otherValues );
   }

   @Override
   public int hashCode() {
      // Uses the same single-element list as equals, so equal requests get the same hash.
      return SharedHelpers.singletonList( this.feature ).hashCode();
   }

   @Override
   public String toString() {
      return "HealthPlatformFeaturePermissionRequest(feature=" +
         this.feature + ")";
   }
}
