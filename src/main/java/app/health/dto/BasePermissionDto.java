package app.health.dto;

/** Base of the permission request transfer objects. */
public abstract class BasePermissionDto {
}
