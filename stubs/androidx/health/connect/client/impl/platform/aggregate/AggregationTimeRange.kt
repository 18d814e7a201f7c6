// Stand-in for connect-client's time ranges of client-side aggregation (TimeRange, InstantTimeRange,
// LocalTimeRange; Kotlin-internal in 1.1.0): AggregationTimeRange is the range, InstantAggregationTimeRange
// spans Instants, LocalAggregationTimeRange local date-times.
package androidx.health.connect.client.impl.platform.aggregate

import java.time.Instant
import java.time.LocalDateTime

/** A half-open time range [startTime, endTime). */
sealed interface AggregationTimeRange

/** A range between two instants. */
data class InstantAggregationTimeRange(val startTime: Instant, val endTime: Instant) : AggregationTimeRange

/** A range between two local date-times. */
data class LocalAggregationTimeRange(val startTime: LocalDateTime, val endTime: LocalDateTime) : AggregationTimeRange
