/*
 * Tests the Health Connect plugin's aggregate and synchronize channel methods end to end, going
 * through MainActivity's engine into the in-memory Health Connect client. Each test writes records
 * with writeRecords or writeRecord, then calls aggregate or synchronize and checks the decoded
 * reply. success fails on any error reply, and errorCode reads the code of an error reply.
 * Permissions are granted before each test, so only argument and operation checks can refuse a
 * call.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class AggregateSyncChannelsTest : ChannelTestBase() {
    @Before
    fun grant() = grantAll()

    /**
     * Every aggregate here uses the same window bounds, t(60) and t(0), in that order; the last
     * test shows that swapping them is rejected.
     */
    private fun aggregate(metric: AggregationMetric, type: DataType) =
        success("aggregate", StandardAggregateRequestDto(metric, type, t(60), t(0))) as Double

    @Test
    fun aggregateSumAverageMinimumMaximumThroughHealthConnectMetrics() {
        // The third steps record lies past t(60) and so is outside the window.
        success("writeRecords", listOf(
            StepsRecordDto(100.0, t(5), t(0), md(), null, null, null),
            StepsRecordDto(250.0, t(15), t(10), md(), null, null, null),
            StepsRecordDto(999.0, t(75), t(70), md(), null, null, null),
            HeartRateSeriesRecordDto(t(0), t(10), md(), null, null, null,
                listOf(HeartRateSampleDto(t(1), 60.0), HeartRateSampleDto(t(2), 100.0), HeartRateSampleDto(t(3), 80.0))),
        ))
        // Only the first two steps records count: 100 + 250 = 350.
        assertEquals(350.0, aggregate(AggregationMetric.SUM, DataType.STEPS), 0.0)
        // The heart-rate samples 60, 100 and 80 give an average of 80, a minimum of 60 and a
        // maximum of 100.
        assertEquals(listOf(80.0, 60.0, 100.0), listOf(AggregationMetric.AVG, AggregationMetric.MIN, AggregationMetric.MAX)
            .map { aggregate(it, DataType.HEART_RATE_SERIES) })
    }

    @Test
    fun customAggregationsOfOxygenSaturationAndBloodPressure() {
        // Three readings fall inside the window; the 50.0 reading at t(90) falls outside it, so it
        // changes none of the results.
        success("writeRecords", listOf(95.0, 99.0, 97.0).mapIndexed { i, p -> OxygenSaturationRecordDto(p, t(i), md(), null, null) } +
            OxygenSaturationRecordDto(50.0, t(90), md(), null, null) +
            listOf(120.0 to 80.0, 140.0 to 70.0).mapIndexed { i, (s, d) ->
                BloodPressureRecordDto(null, md(), t(i), s, d, BodyPosition.UNKNOWN, BloodPressureMeasurementLocation.UNKNOWN, null)
            })
        // 95, 99 and 97 average to 97, with a minimum of 95 and a maximum of 99.
        assertEquals(listOf(97.0, 95.0, 99.0), listOf(AggregationMetric.AVG, AggregationMetric.MIN, AggregationMetric.MAX)
            .map { aggregate(it, DataType.OXYGEN_SATURATION) })
        fun pressure(metric: AggregationMetric, part: BloodPressureDataType) =
            success("aggregate", BloodPressureAggregateRequestDto(metric, part, t(60), t(0))) as Double
        // The systolic values 120 and 140 average to 130.
        assertEquals(130.0, pressure(AggregationMetric.AVG, BloodPressureDataType.SYSTOLIC), 0.0)
        // The diastolic values are 80 and 70, so the maximum is 80 and, below, the minimum is 70.
        assertEquals(80.0, pressure(AggregationMetric.MAX, BloodPressureDataType.DIASTOLIC), 0.0)
        assertEquals(70.0, pressure(AggregationMetric.MIN, BloodPressureDataType.DIASTOLIC), 0.0)
    }

    @Test
    fun activityIntensityAggregateAddsTheSecondsAtTheIntensityInsideTheWindow() {
        fun record(from: Int, to: Int, type: IntensityType) =
            ActivityIntensityRecordDto(null, md(), t(from), t(to), null, null, type, null, null)
        // Two VIGOROUS records and one MODERATE record between them.
        success("writeRecords", listOf(record(0, 10, IntensityType.VIGOROUS), record(10, 20, IntensityType.MODERATE), record(50, 70, IntensityType.VIGOROUS)))
        val request = ActivityIntensityAggregateRequestDto(DataType.ACTIVITY_INTENSITY, IntensityType.VIGOROUS, t(60), t(0))
        // The moderate span is skipped and the third record is cut off at the t(60) bound. The
        // spans 0 to 10 and 50 to 60 are of equal length and together make 1200 seconds.
        assertEquals(1200.0, success("aggregate", request) as Double, 0.0)
    }

    @Test
    fun synchronizeReturnsChangesSinceTheToken() {
        val before = success("writeRecord", StepsRecordDto(5.0, t(1), t(0), md(), null, null, null)) as String
        // With a null token, the first sync reports nothing, not even the record written just
        // before.
        val first = success("synchronize", listOf(DataType.STEPS), null) as HealthDataSyncResultDto
        assertEquals(emptyList<Any>(), first.upsertedRecords + first.deletedRecordIds)
        val after = success("writeRecord", StepsRecordDto(7.0, t(3), t(2), md(), null, null, null)) as String
        // Deletes the record written before the first token.
        success("deleteRecords", DeleteRecordsByRequestDto(DataType.STEPS, listOf(before)))
        val second = success("synchronize", listOf(DataType.STEPS), first.nextSyncToken) as HealthDataSyncResultDto
        // The changes since the first token are the new record as an upsert with its count of 7,
        // and the earlier record as a deletion.
        assertEquals(listOf(after to 7.0), second.upsertedRecords.map { (it as StepsRecordDto).recordId to it.count })
        assertEquals(listOf(before), second.deletedRecordIds)
        assertEquals(false, second.hasMore)
        // Syncing again from the second token finds no further changes.
        val third = success("synchronize", listOf(DataType.STEPS), second.nextSyncToken) as HealthDataSyncResultDto
        assertEquals(emptyList<Any>(), third.upsertedRecords + third.deletedRecordIds)
    }

    @Test
    fun refusedAggregationsAndSyncRequests() {
        // These metric and type pairs are refused as operations, not as arguments.
        val refused = listOf(
            StandardAggregateRequestDto(AggregationMetric.AVG, DataType.HEIGHT, t(60), t(0)),
            StandardAggregateRequestDto(AggregationMetric.SUM, DataType.CERVICAL_MUCUS, t(60), t(0)),
        ).map { errorCode(call("aggregate", it)) }
        assertEquals(listOf("UNSUPPORTED_OPERATION", "UNSUPPORTED_OPERATION"), refused)
        // SUM on oxygen saturation, weight and systolic pressure, AVG on steps, and a window with
        // its bounds swapped are all rejected as bad arguments.
        val invalid = listOf(
            StandardAggregateRequestDto(AggregationMetric.SUM, DataType.OXYGEN_SATURATION, t(60), t(0)),
            StandardAggregateRequestDto(AggregationMetric.SUM, DataType.WEIGHT, t(60), t(0)),
            StandardAggregateRequestDto(AggregationMetric.AVG, DataType.STEPS, t(60), t(0)),
            BloodPressureAggregateRequestDto(AggregationMetric.SUM, BloodPressureDataType.SYSTOLIC, t(60), t(0)),
            StandardAggregateRequestDto(AggregationMetric.SUM, DataType.STEPS, t(0), t(60)),
        ).map { errorCode(call("aggregate", it)) }
        assertEquals(List(5) { "INVALID_ARGUMENT" }, invalid)
        val token = (success("synchronize", listOf(DataType.STEPS), null) as HealthDataSyncResultDto).nextSyncToken
        // A token obtained for STEPS cannot be used to sync WEIGHT, and an empty type list is
        // refused.
        assertEquals("INVALID_ARGUMENT", errorCode(call("synchronize", listOf(DataType.WEIGHT), token)))
        assertEquals("INVALID_ARGUMENT", errorCode(call("synchronize", emptyList<DataType>(), null)))
    }
}
