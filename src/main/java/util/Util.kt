package util

import app.health.dto.ActivityIntensityAggregateRequestDto
import app.health.dto.AggregateRequest
import app.health.dto.AggregationMetric
import app.health.dto.BloodPressureAggregateRequestDto
import app.health.dto.DataType
import app.health.dto.StandardAggregateRequestDto

/** Start of the requested window, epoch milliseconds, whatever the request kind. */
fun AggregateRequest.startTimeMillis(): Long = when (this) {
    is StandardAggregateRequestDto -> startTime
    is BloodPressureAggregateRequestDto -> startTime
    is ActivityIntensityAggregateRequestDto -> startTime
    else -> throw IllegalArgumentException("Unsupported aggregate request: ${javaClass.simpleName}")
}

/** End of the requested window, epoch milliseconds, whatever the request kind. */
fun AggregateRequest.endTimeMillis(): Long = when (this) {
    is StandardAggregateRequestDto -> endTime
    is BloodPressureAggregateRequestDto -> endTime
    is ActivityIntensityAggregateRequestDto -> endTime
    else -> throw IllegalArgumentException("Unsupported aggregate request: ${javaClass.simpleName}")
}

/** The requested metric; an activity-intensity request carries none and always asks for the total. */
fun AggregateRequest.metric(): AggregationMetric = when (this) {
    is StandardAggregateRequestDto -> aggregationMetric
    is BloodPressureAggregateRequestDto -> aggregationMetric
    is ActivityIntensityAggregateRequestDto -> AggregationMetric.SUM
    else -> throw IllegalArgumentException("Unsupported aggregate request: ${javaClass.simpleName}")
}

/** The data type whose handler serves the request; a blood-pressure request names only its component. */
fun AggregateRequest.dataType(): DataType = when (this) {
    is StandardAggregateRequestDto -> dataType
    is BloodPressureAggregateRequestDto -> DataType.BLOOD_PRESSURE
    is ActivityIntensityAggregateRequestDto -> dataType
    else -> throw IllegalArgumentException("Unsupported aggregate request: ${javaClass.simpleName}")
}
