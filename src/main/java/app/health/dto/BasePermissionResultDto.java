package app.health.dto;

/** Base of the permission request result transfer objects. */
public abstract class BasePermissionResultDto {
}
