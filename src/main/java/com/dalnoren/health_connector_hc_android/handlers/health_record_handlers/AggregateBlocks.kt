/*
 * Two aggregations for data types that need special treatment. Blood pressure is handed to Health
 * Connect's own aggregate call, while activity intensity is computed here by reading every record
 * in the window. Each function first uses require to check that the request has the right DTO type
 * and that startTime is before endTime, so a wrong request fails with IllegalArgumentException
 * before any read.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import androidx.health.connect.client.records.ActivityIntensityRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.request.AggregateRequest as HealthAggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.work.impl.ConversionUtils
import app.health.dto.ActivityIntensityAggregateRequestDto
import app.health.dto.ActivityIntensityRecordDto
import app.health.dto.AggregateRequest
import app.health.dto.AggregationMetric
import app.health.dto.BloodPressureAggregateRequestDto
import app.health.dto.BloodPressureDataType
import com.dalnoren.health_connector_hc_android.handlers.forEachRecord
import java.time.Instant

/**
 * Average, minimum or maximum of the systolic or diastolic pressure in the window, in mmHg. Health
 * Connect keeps no total of pressures, so SUM is refused.
 */
internal suspend fun BloodPressureHandler.aggregateBlock(request: AggregateRequest): Double {
    // After this check, request is smart-cast to the blood pressure DTO for the rest of the
    // function.
    require(request is BloodPressureAggregateRequestDto) {
        "Blood pressure is aggregated with a BloodPressureAggregateRequestDto, not ${request.javaClass.simpleName}"
    }
    require(request.startTime < request.endTime) { "Invalid time range: startTime must be before endTime" }
    // Any value other than SYSTOLIC selects the diastolic metrics.
    val systolic = request.bloodPressureDataType == BloodPressureDataType.SYSTOLIC
    val metric = when (request.aggregationMetric) {
        AggregationMetric.AVG -> if (systolic) BloodPressureRecord.SYSTOLIC_AVG else BloodPressureRecord.DIASTOLIC_AVG
        AggregationMetric.MIN -> if (systolic) BloodPressureRecord.SYSTOLIC_MIN else BloodPressureRecord.DIASTOLIC_MIN
        AggregationMetric.MAX -> if (systolic) BloodPressureRecord.SYSTOLIC_MAX else BloodPressureRecord.DIASTOLIC_MAX
        AggregationMetric.SUM -> throw IllegalArgumentException(
            "Unsupported metric: ${request.aggregationMetric}. Supported: [AVG, MIN, MAX]"
        )
    }
    // The empty origin filter does not limit the results to particular apps. A null value for the
    // metric in the result ends in IllegalStateException.
    val result = getClient().aggregate(
        HealthAggregateRequest(
            metrics = setOf(metric),
            timeRangeFilter = TimeRangeFilter.between(
                Instant.ofEpochMilli(request.startTime),
                Instant.ofEpochMilli(request.endTime),
            ),
            dataOriginFilter = emptySet(),
        )
    )[metric] ?: throw IllegalStateException("Aggregation result for $metric is null")
    return result.inMillimetersOfMercury
}

/**
 * Seconds spent at the requested intensity in the window. Health Connect has no metric for these
 * records, so every page of them is read and the part of each record inside the window is added up.
 */
internal suspend fun ActivityIntensityHandler.aggregateActivityIntensity(request: AggregateRequest): Double {
    require(request is ActivityIntensityAggregateRequestDto) {
        "Activity intensity is aggregated with an ActivityIntensityAggregateRequestDto, not ${request.javaClass.simpleName}"
    }
    require(request.startTime < request.endTime) { "Invalid time range: startTime must be before endTime" }
    require(request.dataType == getDataType()) {
        "Handler does not support data type: ${request.dataType}. Supported data type: ${getDataType()}"
    }
    var totalMillis = 0L
    getClient().forEachRecord(
        ActivityIntensityRecord::class,
        Instant.ofEpochMilli(request.startTime),
        Instant.ofEpochMilli(request.endTime),
    ) { record ->
        val dto = ConversionUtils.recordToDto(record) as ActivityIntensityRecordDto
        // Records of other intensity types are still read but are skipped.
        if (dto.activityIntensityType == request.intensityType) {
            // Each record is clipped to the window. For a window from 10:00 to 11:00, a record
            // from 9:50 to 10:20 counts 20 minutes, which is 1,200,000 ms.
            val from = maxOf(dto.startTime, request.startTime)
            val to = minOf(dto.endTime, request.endTime)
            // A record that only touches an edge of the window makes to equal from, so it adds
            // nothing.
            if (to > from) totalMillis += to - from
        }
    }
    // The division is done as a Double, so 1,500 ms gives 1.5 seconds rather than 1.
    return totalMillis / 1000.0
}
