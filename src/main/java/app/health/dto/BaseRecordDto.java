package app.health.dto;

/** Base of every health record transfer object. */
public abstract class BaseRecordDto {
}
