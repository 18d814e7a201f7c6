/*
 * Wraps a list of permission requests. equals and hashCode wrap that list in a one-element list,
 * so the hash follows the inner list's hashCode, which for a List depends on its elements in
 * order.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import util.DtoUtils;

public final class PermissionRequestsDto {

    /**
     * Untyped List whose contents take part in equality and hashing.
     */
    public final List permissionRequests;

    public PermissionRequestsDto(List permissionRequests) {
        this.permissionRequests = permissionRequests;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PermissionRequestsDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(SharedHelpers.singletonList(permissionRequests), SharedHelpers.singletonList(((PermissionRequestsDto) o).permissionRequests));
    }

    @Override
    public final int hashCode() {
        return SharedHelpers.singletonList(permissionRequests).hashCode();
    }

    @Override
    public final String toString() {
        return "PermissionRequestsDto(permissionRequests=" + permissionRequests + ")";
    }
}
