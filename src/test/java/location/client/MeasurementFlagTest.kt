/*
 * Checks that each listed MeasurementFlag returns its default through get(), each with its own
 * type (Boolean, Long, Int or String). It also checks that DEFAULT_FLAG.getString with a key
 * yields null. The map keeps insertion order, so its keys and values compare as two parallel
 * lists.
 */
package location.client

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MeasurementFlagTest {
    @Test
    fun eachFlagReadsItsDefaultWithItsType() {
        // Types matter here: 3600000L is a Long and 10 is an Int. Boxed Long and Integer are never
        // equal, so get() returning the other numeric type fails the check.
        val defaults = linkedMapOf<MeasurementFlag, Any>(
            MeasurementFlag.FLAG_45770418 to true, MeasurementFlag.FLAG_45816274 to false,
            MeasurementFlag.FLAG_45817994 to false, MeasurementFlag.FLAG_45835040 to false,
            MeasurementFlag.FLAG_45771837 to false, MeasurementFlag.FLAG_45770413 to true,
            MeasurementFlag.FLAG_45770414 to true, MeasurementFlag.FLAG_45770416 to true,
            MeasurementFlag.FLAG_45770417 to true, MeasurementFlag.APP_UNINSTALLED_ADDITIONAL_AD_ID_CACHE_TIME to 3600000L,
            MeasurementFlag.ATTRIBUTION_UUID_GENERATION to true,
            MeasurementFlag.ATTRIBUTION_SERVICE_MAX_TRIGGER_URIS_QUERIED_AT_ONCE to true,
            MeasurementFlag.ATTRIBUTION_SERVICE_TRIGGER_URIS_HIGH_PRIORITY to true,
            MeasurementFlag.FLAG_45776281 to 10, MeasurementFlag.UPLOAD_MAX_PUBLIC_EVENTS_PER_DAY to 50000, MeasurementFlag.UPLOAD_MAX_REALTIME_EVENTS_PER_DAY to 10,
            MeasurementFlag.UPLOAD_URL to "https://app-measurement.com/a",
            MeasurementFlag.SGTM_SERVICE_UPLOAD_APPS_LIST to "com.example.shop", MeasurementFlag.SGTM_UPLOAD_BACKOFF_HTTP_CODES to "404,429,503,504",
            MeasurementFlag.SGTM_UPLOAD_RETRY_INTERVAL to 120000L, MeasurementFlag.SGTM_BATCH_RETRY_INTERVAL to 120000L,
            MeasurementFlag.SGTM_BATCH_RETRY_MAX_COUNT to -1, MeasurementFlag.SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT to 5,
            MeasurementFlag.DEFAULT_FLAG to 5,
        )
        // One assertion over the whole list, so a mismatch prints every expected and actual value
        // side by side.
        assertEquals(defaults.values.toList(), defaults.keys.map { it.get() })
        // The result is null even though a non-null fallback "x" is passed.
        assertNull(MeasurementFlag.DEFAULT_FLAG.getString("measurement.upload.url", "x"))
    }
}
