// Stand-in for the location plugin's permission request (not served): the permission a request needs.
package location.client;

public final class PermissionRequest {
    public final String permission;

    public PermissionRequest(String permission) {
        this.permission = permission;
    }
}
