// Stand-in for connect-client's ActivityIntensityRecord (added after 1.1.0, absent in the served release): a
// period of moderate or vigorous activity. It implements only Record, as IntervalRecord is Kotlin-internal.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class ActivityIntensityRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    override val metadata: Metadata,
    val activityIntensityType: Int,
) : Record {
    init {
        require(startTime.isBefore(endTime)) { "startTime must be before endTime." }
        require(activityIntensityType == ACTIVITY_INTENSITY_TYPE_MODERATE ||
            activityIntensityType == ACTIVITY_INTENSITY_TYPE_VIGOROUS) {
            "Unsupported activity intensity type: $activityIntensityType"
        }
    }

    companion object {
        const val ACTIVITY_INTENSITY_TYPE_MODERATE = 0
        const val ACTIVITY_INTENSITY_TYPE_VIGOROUS = 1
    }
}
