package app.health.dto;

/** Aggregation an aggregate request asks for. */
public enum AggregationMetric {
  SUM,
  AVG,
  MIN,
  MAX
}
