// Stand-in for connect-client's time ranges of client-side aggregation (TimeRange, InstantTimeRange,
// LocalTimeRange; Kotlin-internal in 1.1.0): r_2 is the range, n_2 spans Instants, o_2 local date-times.
package androidx.health.connect.client.impl.platform.aggregate

import java.time.Instant
import java.time.LocalDateTime

/** A half-open time range [a, b). */
sealed interface r_2

/** A range between two instants. */
data class n_2(val a: Instant, val b: Instant) : r_2

/** A range between two local date-times. */
data class o_2(val a: LocalDateTime, val b: LocalDateTime) : r_2
