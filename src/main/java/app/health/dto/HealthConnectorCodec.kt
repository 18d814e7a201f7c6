/*
 * Turns the host's transfer objects and enums into the channel's byte stream and back. On write, a
 * class test picks a tag from 129 to 231 and a payload, and the tag byte is written. The payload
 * then goes back through the same writeValue, so field lists reach the base codec, which calls
 * back here for each element. On read, the base reader consumes a tag byte and hands it to
 * readValueOfType, which reads one value and rebuilds the object from list positions. The read and
 * write tables must give each type the same tag, and unmatched values fall to the base codec.
 */
package app.health.dto

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The Pigeon codec of the host and logger APIs: Flutter's standard format plus one type byte (129 and
 * up) per transfer object and enum. An enum travels as its ordinal; a transfer object as the list
 * of its fields in wire order (its list method), and is rebuilt by calling its constructor with
 * those list positions in the constructor's own parameter order.
 */
@Suppress("UNCHECKED_CAST")
class HealthConnectorCodec : StandardMessageCodec() {
    /**
     * Runs after the tag byte is consumed and consumes exactly one further value through
     * readValue. readValue re-enters this method for any nested tag. As a result, the metadata,
     * enums and sample lists inside a record's list are already rebuilt when the branch casts
     * them, so a cast such as it[1] as MetadataDto? sees a finished object. Tags matched by no
     * branch go to the base method.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // The tag arrives as a signed Byte, so each custom tag is negative before masking. For
        // example, 129 is the byte 0x81, which toInt gives as -127, and -127 and 0xFF is 129
        // again. Without the mask no branch here could match.
        return when (type.toInt() and 0xFF) {
            // Enum branches take the ordinal as any Number, since the standard format may hand
            // back an Integer or a Long, and then index values() with it. A null ordinal gives
            // null through the ?. operator. An ordinal past the last constant throws
            // ArrayIndexOutOfBoundsException. Example: AccessType.WRITE is written as tag 129 and
            // the int 1, and values()[1] turns it back into WRITE.
            129 -> (readValue(buffer) as Number?)?.let { AccessType.values()[it.toInt()] }
            // Object branches cast the payload to a non-null list, so a null payload throws here.
            // A list shorter than the highest index read throws IndexOutOfBoundsException. A plain
            // (x as Number) marks a value the constructor needs and throws on null. By contrast,
            // (x as Number?)?. lets an optional value such as a zone offset come through as null.
            130 -> (readValue(buffer) as List<Any?>).let {
                // The constructor takes positions 0, 1, 4, 3, 5, 6, 2, the same order as the
                // distance branch at 155. There, the list holds value, end time, id, metadata,
                // start time and two offsets, but the constructor wants start time third and the
                // id last.
                ActiveEnergyBurnedRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            // Positions 0 and 1 are enums already rebuilt through their own tags before this cast.
            // The two times at 2 and 3 are required.
            131 -> (readValue(buffer) as List<Any?>).let {
                ActivityIntensityAggregateRequestDto(
                    it[0] as DataType?,
                    it[1] as IntensityType?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                )
            }
            // Nine positions map straight onto the constructor in order. Only the two times at 2
            // and 3 are required.
            132 -> (readValue(buffer) as List<Any?>).let {
                ActivityIntensityRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                    it[6] as IntensityType?,
                    it[7] as String?,
                    it[8] as String?,
                )
            }
            133 -> (readValue(buffer) as Number?)?.let { AggregationMetric.values()[it.toInt()] }
            // BasalBodyTemperatureMeasurementLocationDto has eleven constants, so ordinals 0 to 10
            // decode, with 0 giving UNKNOWN, and 11 or more throws.
            134 -> (readValue(buffer) as Number?)?.let { BasalBodyTemperatureMeasurementLocationDto.values()[it.toInt()] }
            135 -> (readValue(buffer) as List<Any?>).let {
                // Reads positions 0 to 5 straight through. The location at 4 comes back already
                // decoded through tag 134, and the double at 3 is required.
                BasalBodyTemperatureRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toDouble(),
                    it[4] as BasalBodyTemperatureMeasurementLocationDto?,
                    (it[5] as Number?)?.toLong(),
                )
            }
            // The constructor starts with position 4 and ends with position 0. Here the value is
            // therefore the last list item and the offset sits at 3. This is the reverse of tags
            // 143 to 145, where the value is at 3 and the offset at 4.
            136 -> (readValue(buffer) as List<Any?>).let {
                BasalMetabolicRateRecordDto(
                    (it[4] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[3] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Reads positions 0 to 7 straight through. The time at 1 and the double at 3 are
            // required, and the three enums at 4 to 6 may be null.
            137 -> (readValue(buffer) as List<Any?>).let {
                BloodGlucoseRecordDto(
                    it[0] as String?,
                    (it[1] as Number).toLong(),
                    it[2] as MetadataDto?,
                    (it[3] as Number).toDouble(),
                    it[4] as RelationToMeal?,
                    it[5] as SpecimenSource?,
                    it[6] as MealType?,
                    (it[7] as Number?)?.toLong(),
                )
            }
            // Same shape as the activity intensity request at 131, but position 0 is an
            // AggregationMetric and position 1 a BloodPressureDataType.
            138 -> (readValue(buffer) as List<Any?>).let {
                BloodPressureAggregateRequestDto(
                    it[0] as AggregationMetric?,
                    it[1] as BloodPressureDataType?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                )
            }
            // BloodPressureDataType has two constants, so only ordinal 0, giving SYSTOLIC, and
            // ordinal 1, giving DIASTOLIC, decode.
            139 -> (readValue(buffer) as Number?)?.let { BloodPressureDataType.values()[it.toInt()] }
            // Reads positions 0 to 7 straight through, and the two doubles at 3 and 4 are
            // required. The body position at 5 and the location at 6 arrive decoded through tags
            // 142 and 192.
            140 -> (readValue(buffer) as List<Any?>).let {
                BloodPressureRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toDouble(),
                    (it[4] as Number).toDouble(),
                    it[5] as BodyPosition?,
                    it[6] as BloodPressureMeasurementLocation?,
                    (it[7] as Number?)?.toLong(),
                )
            }
            // Same index order as tag 143: value from 3, time from 2, metadata from 1, offset from
            // 4 and id from 0.
            141 -> (readValue(buffer) as List<Any?>).let {
                BodyFatPercentageRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // BodyPosition has five constants, so ordinals 0 to 4 decode.
            142 -> (readValue(buffer) as Number?)?.let { BodyPosition.values()[it.toInt()] }
            // Example: toList of a body temperature record gives ["t1", m, 1700000000000, 36.6,
            // 3600]. This branch then calls the constructor with (36.6, 1700000000000, m, 3600,
            // "t1"). The 3600 may come back as an Integer and is widened by toLong.
            143 -> (readValue(buffer) as List<Any?>).let {
                BodyTemperatureRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Same positions as tag 143, matching BodyWaterMassRecordDto's list order of id,
            // metadata, time, kilograms and offset.
            144 -> (readValue(buffer) as List<Any?>).let {
                BodyWaterMassRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Same positions as tag 143, matching BoneMassRecordDto's list order.
            145 -> (readValue(buffer) as List<Any?>).let {
                BoneMassRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // CervicalMucusAppearanceDto has seven constants, so ordinals 0 to 6 decode.
            146 -> (readValue(buffer) as Number?)?.let { CervicalMucusAppearanceDto.values()[it.toInt()] }
            // Positions 0 to 5 pass straight through because CervicalMucusRecordDto's constructor
            // and list share one order. The time at 2 is the only required value.
            147 -> (readValue(buffer) as List<Any?>).let {
                CervicalMucusRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number?)?.toLong(),
                    it[4] as CervicalMucusAppearanceDto?,
                    it[5] as CervicalMucusSensationDto?,
                )
            }
            // CervicalMucusSensationDto has four constants, so ordinals 0 to 3 decode.
            148 -> (readValue(buffer) as Number?)?.let { CervicalMucusSensationDto.values()[it.toInt()] }
            // Reads 1, 2, 5, 3, 4, 0, 6 to match CyclingPedalingCadenceRecordDto. Its list ends
            // with metadata and samples, but its constructor puts metadata third and the id sixth.
            // The samples at 6 are cast to List<Any?>? without checking their elements; each
            // element was already rebuilt through tag 150 while being read.
            149 -> (readValue(buffer) as List<Any?>).let {
                CyclingPedalingCadenceRecordDto(
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[5] as MetadataDto?,
                    (it[3] as Number?)?.toLong(),
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                    it[6] as List<Any?>?,
                )
            }
            // Two required positions, passed in constructor order: time as a long and revolutions
            // per minute as a double.
            150 -> (readValue(buffer) as List<Any?>).let {
                CyclingPedalingCadenceSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            151 -> (readValue(buffer) as Number?)?.let { DataType.values()[it.toInt()] }
            // The data type is cast without ?, so a null type throws here. Both times are required
            // numbers widened to long.
            152 -> (readValue(buffer) as List<Any?>).let {
                DeleteRecordsByFilterDto(
                    it[0] as DataType,
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                )
            }
            // The id list cast to List<String> is not checked element by element at run time,
            // because generic types are erased. A wrong element type would surface only where an
            // element is used as a String.
            153 -> (readValue(buffer) as List<Any?>).let {
                DeleteRecordsByRequestDto(
                    it[0] as DataType,
                    it[1] as List<String>,
                )
            }
            // DeviceType has nine constants, so ordinals 0 to 8 decode.
            154 -> (readValue(buffer) as Number?)?.let { DeviceType.values()[it.toInt()] }
            // Example: DistanceRecordDto's list [1500.0, 2000, "d1", m, 1000, null, 3600] becomes
            // the call (1500.0, 2000, 1000, m, null, 3600, "d1"). The result has a null end offset
            // and a start offset of 3600.
            155 -> (readValue(buffer) as List<Any?>).let {
                DistanceRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            // Same indices as tag 155. However, ElevationGainedRecordDto orders its offsets start
            // then end in both list and constructor. So position 5 here is the start offset,
            // whereas in tag 155 it is the end offset.
            156 -> (readValue(buffer) as List<Any?>).let {
                ElevationGainedRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            // ExceptionCode has seven constants, so ordinals 0 to 6 decode, with 0 giving
            // UNKNOWN_ERROR.
            157 -> (readValue(buffer) as Number?)?.let { ExceptionCode.values()[it.toInt()] }
            // The code at 0 is cast non-null, so a payload without a code throws. The two strings
            // may be null.
            158 -> (readValue(buffer) as List<Any?>).let {
                ExceptionDto(
                    it[0] as ExceptionCode,
                    it[1] as String?,
                    it[2] as String?,
                )
            }
            // Reads a one-item list whose position 0 holds the location list; its entries were
            // rebuilt through tag 160 as it was read.
            159 -> (readValue(buffer) as List<Any?>).let {
                ExerciseRoute(
                    it[0] as List<Any?>?,
                )
            }
            // The time and the two doubles at 1 and 2 are required. The three doubles at 3 to 5
            // are optional and pass null through.
            160 -> (readValue(buffer) as List<Any?>).let {
                ExerciseRouteLocationDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                    (it[2] as Number).toDouble(),
                    (it[3] as Number?)?.toDouble(),
                    (it[4] as Number?)?.toDouble(),
                    (it[5] as Number?)?.toDouble(),
                )
            }
            161 -> (readValue(buffer) as List<Any?>).let {
                ExerciseRoutePermissionRequestDto(
                    it[0] as AccessType?,
                )
            }
            // Position 0 is the request itself, already rebuilt through tag 161, and position 1 is
            // the status rebuilt through tag 205.
            162 -> (readValue(buffer) as List<Any?>).let {
                ExerciseRoutePermissionRequestResultDto(
                    it[0] as ExerciseRoutePermissionRequestDto?,
                    it[1] as PermissionStatus?,
                )
            }
            163 -> (readValue(buffer) as Number?)?.let { ExerciseSegmentTypeDto.values()[it.toInt()] }
            // The times at 0 and 1 are required, and the double at 2 may be null.
            164 -> (readValue(buffer) as List<Any?>).let {
                ExerciseSessionLapEventDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toLong(),
                    (it[2] as Number?)?.toDouble(),
                )
            }
            // Eleven positions are read in constructor order. The list at 9 arrives with its
            // entries already decoded, and position 10 is an ExerciseRoute rebuilt through tag
            // 159, or null.
            165 -> (readValue(buffer) as List<Any?>).let {
                ExerciseSessionRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                    it[6] as ExerciseType?,
                    it[7] as String?,
                    it[8] as String?,
                    it[9] as List<Any?>?,
                    it[10] as ExerciseRoute?,
                )
            }
            // Five positions are read in order. The times at 0 and 1 are required, the segment
            // type at 2 comes from tag 163, and the long at 3 and double at 4 are optional.
            166 -> (readValue(buffer) as List<Any?>).let {
                ExerciseSessionSegmentEventDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toLong(),
                    it[2] as ExerciseSegmentTypeDto?,
                    (it[3] as Number?)?.toLong(),
                    (it[4] as Number?)?.toDouble(),
                )
            }
            167 -> (readValue(buffer) as Number?)?.let { ExerciseType.values()[it.toInt()] }
            // FeatureStatus has two constants: 0 decodes to AVAILABLE and 1 to UNAVAILABLE.
            168 -> (readValue(buffer) as Number?)?.let { FeatureStatus.values()[it.toInt()] }
            // Same indices as tag 155, matching FloorsClimbedRecordDto: floors from 0, end time
            // from 1, start time from 4, metadata from 3, end offset from 5, start offset from 6
            // and id from 2.
            169 -> (readValue(buffer) as List<Any?>).let {
                FloorsClimbedRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            // The single flag is cast to a non-null Boolean, so a null flag throws.
            170 -> (readValue(buffer) as List<Any?>).let {
                HealthConnectorConfigDto(
                    it[0] as Boolean,
                )
            }
            171 -> (readValue(buffer) as List<Any?>).let {
                HealthDataPermissionRequestDto(
                    it[0] as AccessType?,
                    it[1] as DataType?,
                )
            }
            172 -> (readValue(buffer) as List<Any?>).let {
                HealthDataPermissionRequestResultDto(
                    it[0] as HealthDataPermissionRequestDto?,
                    it[1] as PermissionStatus?,
                )
            }
            // Reads two lists at 0 and 1, a required Boolean at 2, and at 3 a SyncTokenDto rebuilt
            // through tag 227, or null.
            173 -> (readValue(buffer) as List<Any?>).let {
                HealthDataSyncResultDto(
                    it[0] as List<Any?>?,
                    it[1] as List<Any?>?,
                    it[2] as Boolean,
                    it[3] as SyncTokenDto?,
                )
            }
            174 -> (readValue(buffer) as Number?)?.let { HealthPlatformFeatureDto.values()[it.toInt()] }
            175 -> (readValue(buffer) as List<Any?>).let {
                HealthPlatformFeaturePermissionRequest(
                    it[0] as HealthPlatformFeatureDto?,
                )
            }
            176 -> (readValue(buffer) as List<Any?>).let {
                HealthPlatformFeaturePermissionRequestResultDto(
                    it[0] as HealthPlatformFeatureDto?,
                    it[1] as PermissionStatus?,
                )
            }
            177 -> (readValue(buffer) as Number?)?.let { HealthPlatformStatus.values()[it.toInt()] }
            178 -> (readValue(buffer) as List<Any?>).let {
                HeartRateSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            // Reads 1, 2, 3, 5, 6, 0, 4, so metadata sits at 3 and the sample list at 4. The
            // cadence series at 149 keeps them at 5 and 6 instead. The power and speed series at
            // 206 and 222 use this same order.
            179 -> (readValue(buffer) as List<Any?>).let {
                HeartRateSeriesRecordDto(
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[0] as String?,
                    it[4] as List<Any?>?,
                )
            }
            // Same positions as tag 143: value from 3 and time from 2.
            180 -> (readValue(buffer) as List<Any?>).let {
                HeartRateVariabilityRmssdRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Same positions as tags 143 and 180.
            181 -> (readValue(buffer) as List<Any?>).let {
                HeightRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // The value comes from position 4, between metadata at 3 and the offsets at 5 and 6.
            // The id is at 0 and the times at 1 and 2.
            182 -> (readValue(buffer) as List<Any?>).let {
                HydrationRecordDto(
                    (it[4] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            183 -> (readValue(buffer) as Number?)?.let { IntensityType.values()[it.toInt()] }
            184 -> (readValue(buffer) as List<Any?>).let {
                IntermenstrualBleedingRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number?)?.toLong(),
                )
            }
            // Tags follow no name order, as SleepStageType at 185 shows. What matters is only that
            // writeValue gives the same type the same number.
            185 -> (readValue(buffer) as Number?)?.let { SleepStageType.values()[it.toInt()] }
            186 -> (readValue(buffer) as List<Any?>).let {
                LeanBodyMassRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            187 -> (readValue(buffer) as Number?)?.let { ProtectionUsed.values()[it.toInt()] }
            // The level at 0 may be null. The strings at 1 and 3 and the time at 2 are required.
            // Position 5 is an ExceptionDto rebuilt through tag 158, and position 7 is any map, or
            // null.
            188 -> (readValue(buffer) as List<Any?>).let {
                LogDto(
                    it[0] as LogLevel?,
                    it[1] as String,
                    (it[2] as Number).toLong(),
                    it[3] as String,
                    it[4] as String?,
                    it[5] as ExceptionDto?,
                    it[6] as String?,
                    it[7] as Map<*, *>?,
                )
            }
            189 -> (readValue(buffer) as Number?)?.let { LogLevel.values()[it.toInt()] }
            190 -> (readValue(buffer) as Number?)?.let { MealType.values()[it.toInt()] }
            191 -> (readValue(buffer) as Number?)?.let { SkinTemperatureMeasurementLocation.values()[it.toInt()] }
            // BloodPressureMeasurementLocation has five constants, so ordinals 0 to 4 decode.
            192 -> (readValue(buffer) as Number?)?.let { BloodPressureMeasurementLocation.values()[it.toInt()] }
            193 -> (readValue(buffer) as Number?)?.let { MeasurementMethod.values()[it.toInt()] }
            194 -> (readValue(buffer) as Number?)?.let { MenstrualFlowDto.values()[it.toInt()] }
            195 -> (readValue(buffer) as List<Any?>).let {
                MenstruationFlowRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number?)?.toLong(),
                    it[4] as MenstrualFlowDto?,
                )
            }
            196 -> (readValue(buffer) as List<Any?>).let {
                MenstruationPeriodRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                )
            }
            // MetadataDto travels nested inside record lists, so it is rebuilt here before the
            // enclosing record's branch casts it. The string at 2 is the only required value. The
            // device type at 3 comes from tag 154 and the recording method at 4 from tag 211.
            197 -> (readValue(buffer) as List<Any?>).let {
                MetadataDto(
                    it[0] as String?,
                    (it[1] as Number?)?.toLong(),
                    it[2] as String,
                    it[3] as DeviceType?,
                    it[4] as RecordingMethod?,
                    it[5] as String?,
                    it[6] as String?,
                    (it[7] as Number?)?.toLong(),
                )
            }
            198 -> (readValue(buffer) as List<Any?>).let {
                MindfulnessSessionRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                    it[6] as MindfulnessSessionTypeDto?,
                    it[7] as String?,
                    it[8] as String?,
                )
            }
            199 -> (readValue(buffer) as Number?)?.let { MindfulnessSessionTypeDto.values()[it.toInt()] }
            200 -> (readValue(buffer) as List<Any?>).let {
                NutritionRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    it[4] as DataType?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[7] as String?,
                    it[8] as MealType?,
                    (it[9] as Number?)?.toDouble(),
                    (it[10] as Number?)?.toDouble(),
                    (it[11] as Number?)?.toDouble(),
                    (it[12] as Number?)?.toDouble(),
                    (it[13] as Number?)?.toDouble(),
                    (it[14] as Number?)?.toDouble(),
                    (it[15] as Number?)?.toDouble(),
                    (it[16] as Number?)?.toDouble(),
                    (it[17] as Number?)?.toDouble(),
                    (it[18] as Number?)?.toDouble(),
                    (it[19] as Number?)?.toDouble(),
                    (it[20] as Number?)?.toDouble(),
                    (it[21] as Number?)?.toDouble(),
                    (it[22] as Number?)?.toDouble(),
                    (it[23] as Number?)?.toDouble(),
                    (it[24] as Number?)?.toDouble(),
                    (it[25] as Number?)?.toDouble(),
                    (it[26] as Number?)?.toDouble(),
                    (it[27] as Number?)?.toDouble(),
                    (it[28] as Number?)?.toDouble(),
                    (it[29] as Number?)?.toDouble(),
                    (it[30] as Number?)?.toDouble(),
                    (it[31] as Number?)?.toDouble(),
                    (it[32] as Number?)?.toDouble(),
                    (it[33] as Number?)?.toDouble(),
                    (it[34] as Number?)?.toDouble(),
                    (it[35] as Number?)?.toDouble(),
                    (it[36] as Number?)?.toDouble(),
                    (it[37] as Number?)?.toDouble(),
                    (it[38] as Number?)?.toDouble(),
                    (it[39] as Number?)?.toDouble(),
                    (it[40] as Number?)?.toDouble(),
                    (it[41] as Number?)?.toDouble(),
                )
            }
            201 -> (readValue(buffer) as List<Any?>).let {
                // Reads positions 0 to 4 straight through; the result at 4 is rebuilt through tag
                // 202.
                OvulationTestRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number?)?.toLong(),
                    it[4] as OvulationTestResult?,
                )
            }
            202 -> (readValue(buffer) as Number?)?.let { OvulationTestResult.values()[it.toInt()] }
            // The value comes from 3 and the offset from 4, as in tag 143. However, the time comes
            // from 1 and the metadata from 2, the two swapped relative to tag 143.
            203 -> (readValue(buffer) as List<Any?>).let {
                OxygenSaturationRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    it[2] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Reads a one-item list whose position 0 holds the request list, with its entries
            // already rebuilt through their own tags.
            204 -> (readValue(buffer) as List<Any?>).let {
                PermissionRequestsDto(
                    it[0] as List<Any?>?,
                )
            }
            205 -> (readValue(buffer) as Number?)?.let { PermissionStatus.values()[it.toInt()] }
            // Same index order as the heart rate series at 179.
            206 -> (readValue(buffer) as List<Any?>).let {
                PowerRecordDto(
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[0] as String?,
                    it[4] as List<Any?>?,
                )
            }
            207 -> (readValue(buffer) as List<Any?>).let {
                PowerSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            208 -> (readValue(buffer) as List<Any?>).let {
                ReadRecordRequestDto(
                    it[0] as DataType?,
                    it[1] as String?,
                )
            }
            // The three longs at 1 to 3 are required. The DataType at 0 and the string at 4 may be
            // null.
            209 -> (readValue(buffer) as List<Any?>).let {
                ReadRecordsRequestDto(
                    it[0] as DataType?,
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    it[4] as String?,
                )
            }
            210 -> (readValue(buffer) as List<Any?>).let {
                ReadRecordsResponseDto(
                    it[0] as List<Any?>?,
                    it[1] as String?,
                )
            }
            211 -> (readValue(buffer) as Number?)?.let { RecordingMethod.values()[it.toInt()] }
            212 -> (readValue(buffer) as Number?)?.let { RelationToMeal.values()[it.toInt()] }
            // Same positions as tag 203: value from 3, time from 1, metadata from 2, offset from 4
            // and id from 0. Tag 214 below uses the same positions.
            213 -> (readValue(buffer) as List<Any?>).let {
                RespiratoryRateRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    it[2] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            214 -> (readValue(buffer) as List<Any?>).let {
                RestingHeartRateRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    it[2] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Reads positions 0 to 4 straight through; the value at 4 is rebuilt through tag 187.
            215 -> (readValue(buffer) as List<Any?>).let {
                SexualActivityRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number?)?.toLong(),
                    it[4] as ProtectionUsed?,
                )
            }
            216 -> (readValue(buffer) as List<Any?>).let {
                SkinTemperatureDeltaSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            // Nine positions are read in order. The times at 1 and 2 are required, and the
            // location at 6 comes from tag 191.
            217 -> (readValue(buffer) as List<Any?>).let {
                SkinTemperatureDeltaSeriesRecordDto(
                    it[0] as String?,
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[3] as MetadataDto?,
                    it[4] as List<Any?>?,
                    (it[5] as Number?)?.toDouble(),
                    it[6] as SkinTemperatureMeasurementLocation?,
                    (it[7] as Number?)?.toLong(),
                    (it[8] as Number?)?.toLong(),
                )
            }
            // Nine positions are read in order; the times at 2 and 3 are required, and the list at
            // 8 arrives with its entries already decoded.
            218 -> (readValue(buffer) as List<Any?>).let {
                SleepSessionRecordDto(
                    it[0] as String?,
                    it[1] as MetadataDto?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                    it[6] as String?,
                    it[7] as String?,
                    it[8] as List<Any?>?,
                )
            }
            // The start and end times are required; the stage type comes from tag 185.
            219 -> (readValue(buffer) as List<Any?>).let {
                SleepStageSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toLong(),
                    it[2] as SleepStageType?,
                )
            }
            220 -> (readValue(buffer) as Number?)?.let { SpecimenSource.values()[it.toInt()] }
            221 -> (readValue(buffer) as List<Any?>).let {
                SpeedSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            // Same index order as tags 179 and 206.
            222 -> (readValue(buffer) as List<Any?>).let {
                SpeedSeriesRecordDto(
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[0] as String?,
                    it[4] as List<Any?>?,
                )
            }
            // Same shape as tag 138, with a DataType instead of a blood pressure value at position
            // 1.
            223 -> (readValue(buffer) as List<Any?>).let {
                StandardAggregateRequestDto(
                    it[0] as AggregationMetric?,
                    it[1] as DataType?,
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                )
            }
            224 -> (readValue(buffer) as List<Any?>).let {
                StepsCadenceSampleDto(
                    (it[0] as Number).toLong(),
                    (it[1] as Number).toDouble(),
                )
            }
            // Same index order as the cycling cadence series at 149: metadata from 5 and samples
            // from 6.
            225 -> (readValue(buffer) as List<Any?>).let {
                StepsCadenceSeriesRecordDto(
                    (it[1] as Number).toLong(),
                    (it[2] as Number).toLong(),
                    it[5] as MetadataDto?,
                    (it[3] as Number?)?.toLong(),
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                    it[6] as List<Any?>?,
                )
            }
            // Same index order as tag 155.
            226 -> (readValue(buffer) as List<Any?>).let {
                StepsRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            // The string at 0 and the long at 2 are required. The DataType list at 1 is cast
            // without ?, so a null list throws. Its elements, rebuilt through tag 151, are not
            // rechecked by the erased cast.
            227 -> (readValue(buffer) as List<Any?>).let {
                SyncTokenDto(
                    it[0] as String,
                    it[1] as List<DataType>,
                    (it[2] as Number).toLong(),
                )
            }
            // The value comes from position 6, the last item. The start and end times come from 2
            // and 3, metadata from 1, the offsets from 4 and 5, and the id from 0.
            228 -> (readValue(buffer) as List<Any?>).let {
                TotalEnergyBurnedRecordDto(
                    (it[6] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    (it[3] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    (it[5] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Reads positions 0 to 5 straight through; the time at 1 and the double at 3 are
            // required.
            229 -> (readValue(buffer) as List<Any?>).let {
                Vo2MaxRecordDto(
                    it[0] as String?,
                    (it[1] as Number).toLong(),
                    it[2] as MetadataDto?,
                    (it[3] as Number).toDouble(),
                    it[4] as MeasurementMethod?,
                    (it[5] as Number?)?.toLong(),
                )
            }
            // Same positions as tag 143.
            230 -> (readValue(buffer) as List<Any?>).let {
                WeightRecordDto(
                    (it[3] as Number).toDouble(),
                    (it[2] as Number).toLong(),
                    it[1] as MetadataDto?,
                    (it[4] as Number?)?.toLong(),
                    it[0] as String?,
                )
            }
            // Same index order as tag 155. A tag matched by no branch, including any tag of the
            // standard format, goes to super.readValueOfType.
            231 -> (readValue(buffer) as List<Any?>).let {
                WheelchairPushesRecordDto(
                    (it[0] as Number).toDouble(),
                    (it[1] as Number).toLong(),
                    (it[4] as Number).toLong(),
                    it[3] as MetadataDto?,
                    (it[5] as Number?)?.toLong(),
                    (it[6] as Number?)?.toLong(),
                    it[2] as String?,
                )
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Class tests pick a tag and a payload. An enum's payload is its ordinal. An object's payload
     * is the list from its list method, or, for the permission types, a list built here in the
     * order their read branch uses, such as [accessType, healthDataType] for tag 171. Anything
     * else is written by the base codec with no custom tag.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // Both vals start unassigned and are set once in each class branch. The else branch
        // returns instead, so Kotlin's definite-assignment check proves both are set before the
        // write below.
        val type: Int
        val content: Any?
        when (value) {
            is AccessType -> { type = 129; content = value.ordinal }
            is ActiveEnergyBurnedRecordDto -> { type = 130; content = value.components }
            is ActivityIntensityAggregateRequestDto -> { type = 131; content = value.components }
            is ActivityIntensityRecordDto -> { type = 132; content = value.components }
            is AggregationMetric -> { type = 133; content = value.ordinal }
            is BasalBodyTemperatureMeasurementLocationDto -> { type = 134; content = value.ordinal }
            is BasalBodyTemperatureRecordDto -> { type = 135; content = value.values() }
            is BasalMetabolicRateRecordDto -> { type = 136; content = value.values() }
            is BloodGlucoseRecordDto -> { type = 137; content = value.values() }
            is BloodPressureAggregateRequestDto -> { type = 138; content = value.values() }
            is BloodPressureDataType -> { type = 139; content = value.ordinal }
            is BloodPressureRecordDto -> { type = 140; content = value.values() }
            is BodyFatPercentageRecordDto -> { type = 141; content = value.values() }
            is BodyPosition -> { type = 142; content = value.ordinal }
            is BodyTemperatureRecordDto -> { type = 143; content = value.toList() }
            is BodyWaterMassRecordDto -> { type = 144; content = value.toList() }
            is BoneMassRecordDto -> { type = 145; content = value.toList() }
            is CervicalMucusAppearanceDto -> { type = 146; content = value.ordinal }
            is CervicalMucusRecordDto -> { type = 147; content = value.toList() }
            is CervicalMucusSensationDto -> { type = 148; content = value.ordinal }
            is CyclingPedalingCadenceRecordDto -> { type = 149; content = value.toList() }
            is CyclingPedalingCadenceSampleDto -> { type = 150; content = value.toList() }
            is DataType -> { type = 151; content = value.ordinal }
            is DeleteRecordsByFilterDto -> { type = 152; content = value.toList() }
            is DeleteRecordsByRequestDto -> { type = 153; content = value.toList() }
            is DeviceType -> { type = 154; content = value.ordinal }
            is DistanceRecordDto -> { type = 155; content = value.toList() }
            is ElevationGainedRecordDto -> { type = 156; content = value.toList() }
            is ExceptionCode -> { type = 157; content = value.ordinal }
            is ExceptionDto -> { type = 158; content = value.toList() }
            is ExerciseRoute -> { type = 159; content = value.toList() }
            is ExerciseRouteLocationDto -> { type = 160; content = value.toList() }
            is ExerciseRoutePermissionRequestDto -> { type = 161; content = listOf(value.accessType) }
            is ExerciseRoutePermissionRequestResultDto -> { type = 162; content = listOf(value.permission, value.status) }
            is ExerciseSegmentTypeDto -> { type = 163; content = value.ordinal }
            is ExerciseSessionLapEventDto -> { type = 164; content = value.toList() }
            is ExerciseSessionRecordDto -> { type = 165; content = value.toList() }
            is ExerciseSessionSegmentEventDto -> { type = 166; content = value.toList() }
            is ExerciseType -> { type = 167; content = value.ordinal }
            is FeatureStatus -> { type = 168; content = value.ordinal }
            is FloorsClimbedRecordDto -> { type = 169; content = value.toList() }
            is HealthConnectorConfigDto -> { type = 170; content = value.toList() }
            is HealthDataPermissionRequestDto -> { type = 171; content = listOf(value.accessType, value.healthDataType) }
            is HealthDataPermissionRequestResultDto -> { type = 172; content = listOf(value.permission, value.status) }
            is HealthDataSyncResultDto -> { type = 173; content = value.components }
            is HealthPlatformFeatureDto -> { type = 174; content = value.ordinal }
            is HealthPlatformFeaturePermissionRequest -> { type = 175; content = listOf(value.feature) }
            is HealthPlatformFeaturePermissionRequestResultDto -> { type = 176; content = listOf(value.feature, value.status) }
            is HealthPlatformStatus -> { type = 177; content = value.ordinal }
            is HeartRateSampleDto -> { type = 178; content = value.values() }
            is HeartRateSeriesRecordDto -> { type = 179; content = value.values() }
            is HeartRateVariabilityRmssdRecordDto -> { type = 180; content = value.toList() }
            is HeightRecordDto -> { type = 181; content = value.toList() }
            is HydrationRecordDto -> { type = 182; content = value.toList() }
            is IntensityType -> { type = 183; content = value.ordinal }
            is IntermenstrualBleedingRecordDto -> { type = 184; content = value.toList() }
            is SleepStageType -> { type = 185; content = value.ordinal }
            is LeanBodyMassRecordDto -> { type = 186; content = value.toList() }
            is ProtectionUsed -> { type = 187; content = value.ordinal }
            is LogDto -> { type = 188; content = value.toList() }
            is LogLevel -> { type = 189; content = value.ordinal }
            is MealType -> { type = 190; content = value.ordinal }
            is SkinTemperatureMeasurementLocation -> { type = 191; content = value.ordinal }
            is BloodPressureMeasurementLocation -> { type = 192; content = value.ordinal }
            is MeasurementMethod -> { type = 193; content = value.ordinal }
            is MenstrualFlowDto -> { type = 194; content = value.ordinal }
            is MenstruationFlowRecordDto -> { type = 195; content = value.toList() }
            is MenstruationPeriodRecordDto -> { type = 196; content = value.toList() }
            is MetadataDto -> { type = 197; content = value.toList() }
            is MindfulnessSessionRecordDto -> { type = 198; content = value.toList() }
            is MindfulnessSessionTypeDto -> { type = 199; content = value.ordinal }
            is NutritionRecordDto -> { type = 200; content = value.toList() }
            is OvulationTestRecordDto -> { type = 201; content = value.toList() }
            is OvulationTestResult -> { type = 202; content = value.ordinal }
            is OxygenSaturationRecordDto -> { type = 203; content = value.toList() }
            is PermissionRequestsDto -> { type = 204; content = listOf(value.permissionRequests) }
            is PermissionStatus -> { type = 205; content = value.ordinal }
            is PowerRecordDto -> { type = 206; content = value.toList() }
            is PowerSampleDto -> { type = 207; content = value.toList() }
            is ReadRecordRequestDto -> { type = 208; content = value.toList() }
            is ReadRecordsRequestDto -> { type = 209; content = value.toList() }
            is ReadRecordsResponseDto -> { type = 210; content = value.toList() }
            is RecordingMethod -> { type = 211; content = value.ordinal }
            is RelationToMeal -> { type = 212; content = value.ordinal }
            is RespiratoryRateRecordDto -> { type = 213; content = value.toList() }
            is RestingHeartRateRecordDto -> { type = 214; content = value.toList() }
            is SexualActivityRecordDto -> { type = 215; content = value.components }
            is SkinTemperatureDeltaSampleDto -> { type = 216; content = value.components }
            is SkinTemperatureDeltaSeriesRecordDto -> { type = 217; content = value.components }
            is SleepSessionRecordDto -> { type = 218; content = value.components }
            is SleepStageSampleDto -> { type = 219; content = value.components }
            is SpecimenSource -> { type = 220; content = value.ordinal }
            is SpeedSampleDto -> { type = 221; content = value.components }
            is SpeedSeriesRecordDto -> { type = 222; content = value.values() }
            is StandardAggregateRequestDto -> { type = 223; content = value.values() }
            is StepsCadenceSampleDto -> { type = 224; content = value.values() }
            is StepsCadenceSeriesRecordDto -> { type = 225; content = value.values() }
            is StepsRecordDto -> { type = 226; content = value.values() }
            is SyncTokenDto -> { type = 227; content = value.toList() }
            is TotalEnergyBurnedRecordDto -> { type = 228; content = value.values() }
            is Vo2MaxRecordDto -> { type = 229; content = value.values() }
            is WeightRecordDto -> { type = 230; content = value.values() }
            is WheelchairPushesRecordDto -> { type = 231; content = value.toList() }
            else -> {
                // Values with no custom tag are written in the standard format, including the Int
                // ordinals and field lists passed back in as payloads. For a list, the base codec
                // calls writeValue on each element, which is how nested objects and enums get
                // their own tags.
                super.writeValue(stream, value)
                // The early return lets type and content stay unassigned on this path and keeps a
                // standard value from being preceded by a custom tag byte.
                return
            }
        }
        // write(Int) keeps only the low eight bits, so tag 231 goes out as the single byte 0xE7,
        // which the reader sees as -25 until it masks with 0xFF. The tag must come first because
        // readValueOfType reads the payload only after the tag is consumed.
        stream.write(type)
        // Calling this method again, rather than the base one, sends the payload back through the
        // class tests. An Int ordinal or a field list matches none of them and reaches the base
        // encoder, whose list encoding then calls back here for each field.
        writeValue(stream, content)
    }
}
