package app.health.dto;

/** Base of the aggregate request transfer objects. */
public abstract class AggregateRequest {
}
