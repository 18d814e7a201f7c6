package app.health.util

import androidx.health.connect.client.records.BodyWaterMassRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.ExerciseLap
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSegment
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Mass
import app.health.dto.BodyWaterMassRecordDto
import app.health.dto.BoneMassRecordDto
import app.health.dto.ExerciseRouteLocationDto
import app.health.dto.ExerciseSegmentTypeDto
import app.health.dto.ExerciseSessionLapEventDto
import app.health.dto.ExerciseSessionRecordDto
import app.health.dto.ExerciseSessionSegmentEventDto
import app.health.dto.ExerciseType
import java.time.Instant
import java.time.ZoneOffset
import mappers.toExerciseRouteDto
import util.DtoUtils

/**
 * The record conversions ConversionUtils hands off: exercise sessions both ways (with their laps,
 * segments and route), and bone mass and body water mass for writing.
 */
object RecordConverters {

    /** Health Connect code of each exercise type: the record's EXERCISE_TYPE_* constant of that name. */
    private val exerciseTypeCodes: Map<ExerciseType, Int> = ExerciseType.values().associateWith {
        ExerciseSessionRecord::class.java.getField("EXERCISE_TYPE_" + it.name).getInt(null)
    }
    private val exerciseTypes = exerciseTypeCodes.entries.associate { (type, code) -> code to type }

    /** Health Connect code of each segment type: the EXERCISE_SEGMENT_TYPE_* constant of that name. */
    private val segmentTypeCodes: Map<ExerciseSegmentTypeDto, Int> = ExerciseSegmentTypeDto.values().associateWith {
        ExerciseSegment::class.java.getField("EXERCISE_SEGMENT_TYPE_" + it.name).getInt(null)
    }
    private val segmentTypes = segmentTypeCodes.entries.associate { (type, code) -> code to type }

    /**
     * Transfer object of an exercise session. Segments and then laps become its events; an unknown
     * exercise or segment code becomes OTHER_WORKOUT or UNKNOWN. The route is carried only when the
     * record holds its data (not when consent is required or there is none).
     */
    fun toExerciseSessionDto(record: ExerciseSessionRecord): ExerciseSessionRecordDto {
        val metadata = record.metadata
        val segments = record.segments.map {
            ExerciseSessionSegmentEventDto(
                it.startTime.toEpochMilli(),
                it.endTime.toEpochMilli(),
                segmentTypes[it.segmentType] ?: ExerciseSegmentTypeDto.UNKNOWN,
                it.repetitions.toLong(),
                null,
            )
        }
        val laps = record.laps.map {
            ExerciseSessionLapEventDto(it.startTime.toEpochMilli(), it.endTime.toEpochMilli(), it.length?.inMeters)
        }
        val route = (record.exerciseRouteResult as? ExerciseRouteResult.Data)?.exerciseRoute
        return ExerciseSessionRecordDto(
            metadata.id,
            DtoUtils.toMetadataDto(metadata),
            record.startTime.toEpochMilli(),
            record.endTime.toEpochMilli(),
            record.startZoneOffset?.totalSeconds?.toLong(),
            record.endZoneOffset?.totalSeconds?.toLong(),
            exerciseTypes[record.exerciseType] ?: ExerciseType.OTHER_WORKOUT,
            record.title,
            record.notes,
            segments + laps,
            route?.toExerciseRouteDto(),
        )
    }

    /**
     * Exercise session record of a transfer object, for writing. Its events are split back into
     * segments and laps (a segment's weight has no place in the record and is dropped), and its
     * route, when present, is written with the session.
     */
    fun toExerciseSessionRecord(dto: ExerciseSessionRecordDto): ExerciseSessionRecord {
        val segments = dto.events.filterIsInstance<ExerciseSessionSegmentEventDto>().map {
            ExerciseSegment(
                Instant.ofEpochMilli(it.startTime),
                Instant.ofEpochMilli(it.endTime),
                segmentTypeCodes.getValue(it.segmentType),
                it.repetitions?.toInt() ?: 0,
            )
        }
        val laps = dto.events.filterIsInstance<ExerciseSessionLapEventDto>().map {
            ExerciseLap(Instant.ofEpochMilli(it.startTime), Instant.ofEpochMilli(it.endTime), it.distanceMeters?.let(Length::meters))
        }
        val route = dto.exerciseRoute?.let { route ->
            ExerciseRoute(
                route.route.map {
                    val location = it as ExerciseRouteLocationDto
                    ExerciseRoute.Location(
                        time = Instant.ofEpochMilli(location.time),
                        latitude = location.latitude,
                        longitude = location.longitude,
                        horizontalAccuracy = location.horizontalAccuracyMeters?.let(Length::meters),
                        verticalAccuracy = location.verticalAccuracyMeters?.let(Length::meters),
                        altitude = location.altitudeMeters?.let(Length::meters),
                    )
                }
            )
        }
        return ExerciseSessionRecord(
            startTime = Instant.ofEpochMilli(dto.startTime),
            startZoneOffset = dto.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
            endTime = Instant.ofEpochMilli(dto.endTime),
            endZoneOffset = dto.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
            metadata = DtoUtils.toMetadata(dto.metadata, dto.id),
            exerciseType = exerciseTypeCodes.getValue(dto.exerciseType),
            title = dto.title,
            notes = dto.notes,
            segments = segments,
            laps = laps,
            exerciseRoute = route,
        )
    }

    /** Bone mass record of a transfer object, in kilograms. */
    fun toBoneMassRecord(dto: BoneMassRecordDto): BoneMassRecord = BoneMassRecord(
        Instant.ofEpochMilli(dto.time),
        dto.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
        Mass.kilograms(dto.kilograms),
        DtoUtils.toMetadata(dto.metadata, dto.id),
    )

    /** Body water mass record of a transfer object, in kilograms. */
    fun toBodyWaterMassRecord(dto: BodyWaterMassRecordDto): BodyWaterMassRecord = BodyWaterMassRecord(
        Instant.ofEpochMilli(dto.time),
        dto.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
        Mass.kilograms(dto.kilograms),
        DtoUtils.toMetadata(dto.metadata, dto.id),
    )
}
