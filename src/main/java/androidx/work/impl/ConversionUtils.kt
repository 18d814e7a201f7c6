/*
 * Gathers static helpers on the companion of the abstract class ConversionUtils.
 * The largest pair, recordToDto and dtoToRecord, convert health records between platform objects and transfer objects
 * one type at a time. They turn Instants into epoch milliseconds and zone offsets into total
 * seconds, then back again, and dataTypeOf names a transfer object's data type. Other helpers wait on or
 * combine gms tasks, check index ranges, write and read nullable Parcelables, turn values into JSON
 * and JSON into a Bundle, and escape or hex-encode bytes. createWorkManager has work-runtime's factory build the
 * work database and assemble the WorkManager instance with its schedulers. The helpers share
 * no mutable state and work only on their arguments and the objects those reach.
 */
@file:OptIn(ExperimentalMindfulnessSessionApi::class)

package androidx.work.impl

import app.health.dto.ActiveEnergyBurnedRecordDto
import app.health.dto.ActivityIntensityRecordDto
import app.health.dto.BasalBodyTemperatureMeasurementLocationDto
import app.health.dto.BasalBodyTemperatureRecordDto
import app.health.dto.BasalMetabolicRateRecordDto
import app.health.dto.BaseRecordDto
import app.health.dto.BloodGlucoseRecordDto
import app.health.dto.BloodPressureRecordDto
import app.health.dto.BodyFatPercentageRecordDto
import app.health.dto.BodyPosition
import app.health.dto.BodyTemperatureRecordDto
import app.health.dto.BodyWaterMassRecordDto
import app.health.dto.BoneMassRecordDto
import app.health.dto.CervicalMucusAppearanceDto
import app.health.dto.CervicalMucusRecordDto
import app.health.dto.CervicalMucusSensationDto
import app.health.dto.CyclingPedalingCadenceRecordDto
import app.health.dto.CyclingPedalingCadenceSampleDto
import app.health.dto.DataType
import app.health.dto.DeviceType
import app.health.dto.DistanceRecordDto
import app.health.dto.ElevationGainedRecordDto
import app.health.dto.ExerciseSessionRecordDto
import app.health.dto.FloorsClimbedRecordDto
import app.health.dto.HeartRateSampleDto
import app.health.dto.HeartRateSeriesRecordDto
import app.health.dto.HeartRateVariabilityRmssdRecordDto
import app.health.dto.HeightRecordDto
import app.health.dto.HydrationRecordDto
import app.health.dto.IntensityType
import app.health.dto.IntermenstrualBleedingRecordDto
import app.health.dto.SleepStageType
import app.health.dto.LeanBodyMassRecordDto
import app.health.dto.ProtectionUsed
import app.health.dto.BloodPressureMeasurementLocation
import app.health.dto.MeasurementMethod
import app.health.dto.MenstrualFlowDto
import app.health.dto.MenstruationFlowRecordDto
import app.health.dto.MenstruationPeriodRecordDto
import app.health.dto.MetadataDto
import app.health.dto.MindfulnessSessionRecordDto
import app.health.dto.MindfulnessSessionTypeDto
import app.health.dto.NutritionRecordDto
import app.health.dto.OvulationTestRecordDto
import app.health.dto.OvulationTestResult
import app.health.dto.OxygenSaturationRecordDto
import app.health.dto.PowerRecordDto
import app.health.dto.PowerSampleDto
import app.health.dto.RecordingMethod
import app.health.dto.RelationToMeal
import app.health.dto.RespiratoryRateRecordDto
import app.health.dto.RestingHeartRateRecordDto
import app.health.dto.SexualActivityRecordDto
import app.health.dto.SkinTemperatureDeltaSeriesRecordDto
import app.health.dto.SleepSessionRecordDto
import app.health.dto.SleepStageSampleDto
import app.health.dto.SpecimenSource
import app.health.dto.SpeedSampleDto
import app.health.dto.SpeedSeriesRecordDto
import app.health.dto.StepsCadenceSampleDto
import app.health.dto.StepsCadenceSeriesRecordDto
import app.health.dto.StepsRecordDto
import app.health.dto.TotalEnergyBurnedRecordDto
import app.health.dto.Vo2MaxRecordDto
import app.health.dto.WeightRecordDto
import app.health.dto.WheelchairPushesRecordDto
import app.health.util.HealthDataUtils
import app.health.util.RecordConverters

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
import androidx.health.connect.client.impl.converters.request.toProto
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.platform.client.proto.RequestProto
import androidx.savedstate.SavedStateRegistryOwner
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.AwaitListener
import com.google.android.gms.tasks.CallRunnable
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.WhenAllListener
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import com.google.common.util.concurrent.MoreExecutors

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.ActivityIntensityRecord
import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.BodyWaterMassRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.CervicalMucusRecord
import androidx.health.connect.client.records.CyclingPedalingCadenceRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.IntermenstrualBleedingRecord
import androidx.health.connect.client.records.LeanBodyMassRecord
import androidx.health.connect.client.records.MenstruationFlowRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.MindfulnessSessionRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.OvulationTestRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.PowerRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SexualActivityRecord
import androidx.health.connect.client.records.SkinTemperatureRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsCadenceRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.WheelchairPushesRecord

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import logging.LogConfig

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import androidx.health.connect.client.units.Power
import androidx.health.connect.client.units.Pressure
import androidx.health.connect.client.units.Temperature
import androidx.health.connect.client.units.Velocity
import androidx.health.connect.client.units.Volume

import util.DtoUtils

abstract class ConversionUtils {

    companion object {

        // Asks the platform to pin a shortcut built from the fields of shortcut: its id, short
        // label and intents, on the given context. The icon is set only when it is not null. Rank is
        // fixed at 0 and long-lived at false. The returned Boolean is requestPinShortcut's answer,
        // and no callback intent is given.
        @JvmStatic
        fun pinShortcut(context: Context, shortcut: ShortcutInfoCompat): Boolean {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            val builder = ShortcutInfo.Builder(context, shortcut.id)
                .setShortLabel(shortcut.shortLabel)
                .setIntents(shortcut.intents)
            val icon = shortcut.icon
            if (icon != null) {
                builder.setIcon(icon.toIcon(context))
            }
            // TextUtils.isEmpty treats null and the empty string alike, so an empty long label leaves the
            // long label unset rather than setting a blank one.
            if (!TextUtils.isEmpty(shortcut.longLabel)) {
                builder.setLongLabel(shortcut.longLabel!!)
            }
            if (!TextUtils.isEmpty(shortcut.disabledMessage)) {
                builder.setDisabledMessage(shortcut.disabledMessage!!)
            }
            builder.setRank(0)
            builder.setLongLived(false)
            // The extra builder step, the surfaces the shortcut is kept from, runs only on API
            // level 33 and above; older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                builder.setExcludedFromSurfaces(shortcut.excludedFromSurfaces)
            }
            return shortcutManager!!.requestPinShortcut(builder.build(), null)
        }

        // Stores owner under a fixed resource key, so it can be read back with view.getTag using
        // that same key without touching the view's plain tag.
        @JvmStatic
        fun setSavedStateRegistryOwnerTag(view: View, owner: SavedStateRegistryOwner?) {
            view.setTag(2131231073, owner)
        }

        // Completes source from a Status. A status code of zero or below counts as success and
        // sets result. Anything above is turned into an exception by ApiExceptionUtil.fromStatus
        // and set instead, so result is ignored on failure.
        @JvmStatic
        fun setResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            if (status.statusCode <= 0) {
                source.setResult(result)
                return
            }
            source.setException(ApiExceptionUtil.fromStatus(status))
        }

        /** Converts a platform record into its transfer object. */
        @JvmStatic
        fun recordToDto(record: Record): BaseRecordDto {
            // Each branch tests one platform record type and builds the matching transfer object;
            // the first match wins. Times become epoch milliseconds through toEpochMilli. Nullable
            // zone offsets become their total seconds as a Long, or stay null. Metadata is passed
            // through DtoUtils.toMetadataDto, and its id goes in separately. A type with no branch
            // reaches the final check and throws IllegalArgumentException.
            if (record is ActiveCaloriesBurnedRecord) {
                val metadata = record.metadata
                return ActiveEnergyBurnedRecordDto(
                    record.energy.inKilocalories,
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is BasalMetabolicRateRecord) {
                val metadata = record.metadata
                // A rate already held in KILOCALORIES_PER_DAY is taken straight from its value, with
                // no arithmetic. A rate in any other unit is rescaled by inKilocaloriesPerDay: its
                // watts are divided by those of the target unit. dtoToRecord always rebuilds the rate in this
                // same unit.
                return BasalMetabolicRateRecordDto(
                    record.basalMetabolicRate.inKilocaloriesPerDay,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is DistanceRecord) {
                val metadata = record.metadata
                return DistanceRecordDto(
                    record.distance.inMeters,
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is ElevationGainedRecord) {
                val metadata = record.metadata
                return ElevationGainedRecordDto(
                    record.elevation.inMeters,
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is FloorsClimbedRecord) {
                val metadata = record.metadata
                return FloorsClimbedRecordDto(
                    record.floors.toDouble(),
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is StepsRecord) {
                val metadata = record.metadata
                return StepsRecordDto(
                    record.count.toDouble(),
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Point records like this one carry a single time and offset, with one value;
            // the transfer object gets no second time or offset.
            if (record is HeightRecord) {
                val metadata = record.metadata
                return HeightRecordDto(
                    record.height.inMeters,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is HydrationRecord) {
                val metadata = record.metadata
                return HydrationRecordDto(
                    record.volume.inLiters,
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is BodyFatRecord) {
                val metadata = record.metadata
                return BodyFatPercentageRecordDto(
                    record.percentage.value,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is BodyTemperatureRecord) {
                val metadata = record.metadata
                return BodyTemperatureRecordDto(
                    record.temperature.inCelsius,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Codes 1 to 10 pick a location. Code 0 and every unknown code fall to UNKNOWN instead
            // of failing. That differs from the cervical mucus branch below, which throws on an
            // unknown code.
            if (record is BasalBodyTemperatureRecord) {
                val metadata = record.metadata
                val location = when (record.measurementLocation) {
                    1 -> BasalBodyTemperatureMeasurementLocationDto.ARMPIT
                    2 -> BasalBodyTemperatureMeasurementLocationDto.FINGER
                    3 -> BasalBodyTemperatureMeasurementLocationDto.FOREHEAD
                    4 -> BasalBodyTemperatureMeasurementLocationDto.MOUTH
                    5 -> BasalBodyTemperatureMeasurementLocationDto.RECTUM
                    6 -> BasalBodyTemperatureMeasurementLocationDto.TEMPORAL_ARTERY
                    7 -> BasalBodyTemperatureMeasurementLocationDto.TOE
                    8 -> BasalBodyTemperatureMeasurementLocationDto.EAR
                    9 -> BasalBodyTemperatureMeasurementLocationDto.WRIST
                    10 -> BasalBodyTemperatureMeasurementLocationDto.VAGINA
                    else -> BasalBodyTemperatureMeasurementLocationDto.UNKNOWN
                }
                return BasalBodyTemperatureRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.time.toEpochMilli(),
                    record.temperature.inCelsius,
                    location,
                    record.zoneOffset?.totalSeconds?.toLong()
                )
            }
            // Both enums are strict here: an appearance outside 0..6 or a sensation outside 0..3
            // throws IllegalArgumentException naming the bad value, so one stored odd code aborts
            // the conversion of that record.
            if (record is CervicalMucusRecord) {
                val metadata = record.metadata
                val id = metadata.id
                val startTime = record.time.toEpochMilli()
                val zoneOffset = record.zoneOffset?.totalSeconds?.toLong()
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val appearance = when (record.appearance) {
                    0 -> CervicalMucusAppearanceDto.UNKNOWN
                    1 -> CervicalMucusAppearanceDto.DRY
                    2 -> CervicalMucusAppearanceDto.STICKY
                    3 -> CervicalMucusAppearanceDto.CREAMY
                    4 -> CervicalMucusAppearanceDto.WATERY
                    5 -> CervicalMucusAppearanceDto.EGG_WHITE
                    6 -> CervicalMucusAppearanceDto.UNUSUAL
                    else -> throw IllegalArgumentException("Unknown appearance value: " + record.appearance)
                }
                val sensation = when (record.sensation) {
                    0 -> CervicalMucusSensationDto.UNKNOWN
                    1 -> CervicalMucusSensationDto.LIGHT
                    2 -> CervicalMucusSensationDto.MEDIUM
                    3 -> CervicalMucusSensationDto.HEAVY
                    else -> throw IllegalArgumentException("Unknown sensation value: " + record.sensation)
                }
                return CervicalMucusRecordDto(id, metadataDto, startTime, zoneOffset, appearance, sensation)
            }
            if (record is WeightRecord) {
                val metadata = record.metadata
                return WeightRecordDto(
                    record.weight.inKilograms,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is LeanBodyMassRecord) {
                val metadata = record.metadata
                return LeanBodyMassRecordDto(
                    record.mass.inKilograms,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is WheelchairPushesRecord) {
                val metadata = record.metadata
                return WheelchairPushesRecordDto(
                    record.count.toDouble(),
                    record.endTime.toEpochMilli(),
                    record.startTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Samples keep their order. Each sample's time becomes epoch milliseconds and its
            // beats per minute are widened to Double. An empty sample list yields an empty list, not an
            // error. dtoToRecord later rounds these values back to whole numbers.
            if (record is HeartRateRecord) {
                val metadata = record.metadata
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val samples = record.samples.map { sample ->
                    HeartRateSampleDto(sample.time.toEpochMilli(), sample.beatsPerMinute.toDouble())
                }
                return HeartRateSeriesRecordDto(
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    metadataDto,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id,
                    samples
                )
            }
            if (record is RestingHeartRateRecord) {
                val metadata = record.metadata
                return RestingHeartRateRecordDto(
                    record.beatsPerMinute.toDouble(),
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Protection codes 0 to 2 map to the three enum constants; any other code throws
            // IllegalArgumentException with the value.
            if (record is SexualActivityRecord) {
                val metadata = record.metadata
                val id = metadata.id
                val startTime = record.time.toEpochMilli()
                val zoneOffset = record.zoneOffset?.totalSeconds?.toLong()
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val protection = when (record.protectionUsed) {
                    0 -> ProtectionUsed.UNKNOWN
                    1 -> ProtectionUsed.PROTECTED
                    2 -> ProtectionUsed.UNPROTECTED
                    else -> throw IllegalArgumentException("Unknown protection used value: " + record.protectionUsed)
                }
                return SexualActivityRecordDto(id, metadataDto, startTime, zoneOffset, protection)
            }
            // Stage types never fail: codes 0..7 map to constants, and anything else becomes
            // UNKNOWN. Stages keep their order. Title and notes pass through unchanged.
            if (record is SleepSessionRecord) {
                val metadata = record.metadata
                val id = metadata.id
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val stages = record.stages.map { stage ->
                    SleepStageSampleDto(
                        stage.startTime.toEpochMilli(),
                        stage.endTime.toEpochMilli(),
                        when (stage.stage) {
                            0 -> SleepStageType.UNKNOWN
                            1 -> SleepStageType.AWAKE
                            2 -> SleepStageType.SLEEPING
                            3 -> SleepStageType.OUT_OF_BED
                            4 -> SleepStageType.LIGHT
                            5 -> SleepStageType.DEEP
                            6 -> SleepStageType.REM
                            7 -> SleepStageType.IN_BED
                            else -> SleepStageType.UNKNOWN
                        }
                    )
                }
                return SleepSessionRecordDto(
                    id,
                    metadataDto,
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.title,
                    record.notes,
                    stages
                )
            }
            // Session codes 1 to 5 map to constants; 0 and any unknown code become UNKNOWN. The
            // last two arguments pass title and notes through unchanged.
            if (record is MindfulnessSessionRecord) {
                val metadata = record.metadata
                val sessionType = when (record.mindfulnessSessionType) {
                    1 -> MindfulnessSessionTypeDto.MEDITATION
                    2 -> MindfulnessSessionTypeDto.BREATHING
                    3 -> MindfulnessSessionTypeDto.MUSIC
                    4 -> MindfulnessSessionTypeDto.MOVEMENT
                    5 -> MindfulnessSessionTypeDto.UNGUIDED
                    else -> MindfulnessSessionTypeDto.UNKNOWN
                }
                return MindfulnessSessionRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    sessionType,
                    record.title,
                    record.notes
                )
            }
            // Samples become a time in milliseconds plus each sample's speed in meters per second;
            // list order is kept.
            if (record is SpeedRecord) {
                val metadata = record.metadata
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val samples = record.samples.map { sample ->
                    SpeedSampleDto(sample.time.toEpochMilli(), sample.speed.inMetersPerSecond)
                }
                return SpeedSeriesRecordDto(
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    metadataDto,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id,
                    samples
                )
            }
            // The data type passed is always NUTRITION, which dtoToRecord checks for on the way back. The meal
            // type goes through SharedHelpers.toMealType. Every nutrient field uses a null-safe call, so an absent
            // nutrient stays null rather than becoming zero; energy is read in kilocalories and the
            // rest in grams. The argument list is positional, so reordering one line moves a
            // nutrient into another slot.
            if (record is NutritionRecord) {
                val metadata = record.metadata
                return NutritionRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    DataType.NUTRITION,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    record.name,
                    com.google.android.gms.internal.play_billing.SharedHelpers.toMealType(record.mealType),
                    record.energy?.inKilocalories,
                    record.protein?.inGrams,
                    record.totalCarbohydrate?.inGrams,
                    record.totalFat?.inGrams,
                    record.saturatedFat?.inGrams,
                    record.monounsaturatedFat?.inGrams,
                    record.polyunsaturatedFat?.inGrams,
                    record.cholesterol?.inGrams,
                    record.dietaryFiber?.inGrams,
                    record.sugar?.inGrams,
                    record.vitaminA?.inGrams,
                    record.vitaminB6?.inGrams,
                    record.vitaminB12?.inGrams,
                    record.vitaminC?.inGrams,
                    record.vitaminD?.inGrams,
                    record.vitaminE?.inGrams,
                    record.vitaminK?.inGrams,
                    record.thiamin?.inGrams,
                    record.riboflavin?.inGrams,
                    record.niacin?.inGrams,
                    record.folate?.inGrams,
                    record.biotin?.inGrams,
                    record.pantothenicAcid?.inGrams,
                    record.calcium?.inGrams,
                    record.iron?.inGrams,
                    record.magnesium?.inGrams,
                    record.manganese?.inGrams,
                    record.phosphorus?.inGrams,
                    record.potassium?.inGrams,
                    record.selenium?.inGrams,
                    record.sodium?.inGrams,
                    record.zinc?.inGrams,
                    record.caffeine?.inGrams
                )
            }
            if (record is OxygenSaturationRecord) {
                val metadata = record.metadata
                return OxygenSaturationRecordDto(
                    record.percentage.value,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Series records share one shape: start and end times and offsets, the id from the
            // metadata, and a list of samples. Each sample maps to a time in milliseconds plus a
            // value. In this branch the value is read in watts; the next two branches pass the
            // sample's value unchanged.
            if (record is PowerRecord) {
                val metadata = record.metadata
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val samples = record.samples.map { sample ->
                    PowerSampleDto(sample.time.toEpochMilli(), sample.power.inWatts)
                }
                return PowerRecordDto(
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    metadataDto,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id,
                    samples
                )
            }
            if (record is CyclingPedalingCadenceRecord) {
                val metadata = record.metadata
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val samples = record.samples.map { sample ->
                    CyclingPedalingCadenceSampleDto(sample.time.toEpochMilli(), sample.revolutionsPerMinute)
                }
                return CyclingPedalingCadenceRecordDto(
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    metadataDto,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id,
                    samples
                )
            }
            if (record is StepsCadenceRecord) {
                val metadata = record.metadata
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val samples = record.samples.map { sample ->
                    StepsCadenceSampleDto(sample.time.toEpochMilli(), sample.rate)
                }
                return StepsCadenceSeriesRecordDto(
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    metadataDto,
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id,
                    samples
                )
            }
            // The rate is passed as is, with no unit conversion.
            if (record is RespiratoryRateRecord) {
                val metadata = record.metadata
                return RespiratoryRateRecordDto(
                    record.rate,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is TotalCaloriesBurnedRecord) {
                val metadata = record.metadata
                return TotalEnergyBurnedRecordDto(
                    record.energy.inKilocalories,
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // Method codes 0..5 map to constants. Any other code yields null rather than throwing.
            // dtoToRecord turns null back into 0, the same code it uses for OTHER, so an unknown code does
            // not survive a round trip.
            if (record is Vo2MaxRecord) {
                val metadata = record.metadata
                val method = when (record.measurementMethod) {
                    0 -> MeasurementMethod.OTHER
                    1 -> MeasurementMethod.METABOLIC_CART
                    2 -> MeasurementMethod.HEART_RATE_RATIO
                    3 -> MeasurementMethod.COOPER_TEST
                    4 -> MeasurementMethod.MULTISTAGE_FITNESS_TEST
                    5 -> MeasurementMethod.ROCKPORT_FITNESS_TEST
                    else -> null
                }
                return Vo2MaxRecordDto(
                    metadata.id,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.vo2MillilitersPerMinuteKilogram,
                    method,
                    record.zoneOffset?.totalSeconds?.toLong()
                )
            }
            // Body position codes 1..4 and location codes 1..4 map to constants. In both, 0 and
            // any unknown code become UNKNOWN. Systolic and diastolic are read in millimeters of
            // mercury.
            if (record is BloodPressureRecord) {
                val metadata = record.metadata
                val bodyPosition = when (record.bodyPosition) {
                    1 -> BodyPosition.STANDING_UP
                    2 -> BodyPosition.SITTING_DOWN
                    3 -> BodyPosition.LYING_DOWN
                    4 -> BodyPosition.RECLINING
                    else -> BodyPosition.UNKNOWN
                }
                val measurementLocation = when (record.measurementLocation) {
                    1 -> BloodPressureMeasurementLocation.LEFT_WRIST
                    2 -> BloodPressureMeasurementLocation.RIGHT_WRIST
                    3 -> BloodPressureMeasurementLocation.LEFT_UPPER_ARM
                    4 -> BloodPressureMeasurementLocation.RIGHT_UPPER_ARM
                    else -> BloodPressureMeasurementLocation.UNKNOWN
                }
                return BloodPressureRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.time.toEpochMilli(),
                    record.systolic.inMillimetersOfMercury,
                    record.diastolic.inMillimetersOfMercury,
                    bodyPosition,
                    measurementLocation,
                    record.zoneOffset?.totalSeconds?.toLong()
                )
            }
            // Relation codes 1..4 and specimen codes 1..6 map to constants; anything else becomes
            // UNKNOWN. The meal type is converted by SharedHelpers.toMealType before being passed.
            if (record is BloodGlucoseRecord) {
                val metadata = record.metadata
                val relationToMeal = when (record.relationToMeal) {
                    1 -> RelationToMeal.GENERAL
                    2 -> RelationToMeal.FASTING
                    3 -> RelationToMeal.BEFORE_MEAL
                    4 -> RelationToMeal.AFTER_MEAL
                    else -> RelationToMeal.UNKNOWN
                }
                val specimenSource = when (record.specimenSource) {
                    1 -> SpecimenSource.INTERSTITIAL_FLUID
                    2 -> SpecimenSource.CAPILLARY_BLOOD
                    3 -> SpecimenSource.PLASMA
                    4 -> SpecimenSource.SERUM
                    5 -> SpecimenSource.TEARS
                    6 -> SpecimenSource.WHOLE_BLOOD
                    else -> SpecimenSource.UNKNOWN
                }
                return BloodGlucoseRecordDto(
                    metadata.id,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.level.inMillimolesPerLiter,
                    relationToMeal,
                    specimenSource,
                    com.google.android.gms.internal.play_billing.SharedHelpers.toMealType(record.mealType),
                    record.zoneOffset?.totalSeconds?.toLong()
                )
            }
            // Exercise sessions are converted entirely by RecordConverters; the branches from here
            // on mostly hand work to helpers in other classes.
            if (record is ExerciseSessionRecord) {
                return RecordConverters.toExerciseSessionDto(record)
            }
            // Only intensity codes 0 and 1 are accepted; any other throws. The two trailing
            // arguments are always null on this path.
            if (record is ActivityIntensityRecord) {
                val metadata = record.metadata
                val intensity = when (record.activityIntensityType) {
                    0 -> IntensityType.MODERATE
                    1 -> IntensityType.VIGOROUS
                    else -> throw IllegalArgumentException("Unsupported activity intensity type: " + record.activityIntensityType)
                }
                return ActivityIntensityRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong(),
                    intensity,
                    null,
                    null
                )
            }
            // Result codes 0..3 map to constants; any other code throws IllegalArgumentException
            // with the value.
            if (record is OvulationTestRecord) {
                val metadata = record.metadata
                val id = metadata.id
                val startTime = record.time.toEpochMilli()
                val zoneOffset = record.zoneOffset?.totalSeconds?.toLong()
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val result = when (record.result) {
                    0 -> OvulationTestResult.INCONCLUSIVE
                    1 -> OvulationTestResult.POSITIVE
                    2 -> OvulationTestResult.HIGH
                    3 -> OvulationTestResult.NEGATIVE
                    else -> throw IllegalArgumentException("Unknown ovulation test result value: " + record.result)
                }
                return OvulationTestRecordDto(id, metadataDto, startTime, zoneOffset, result)
            }
            // This type carries no value, only time, offset and metadata.
            if (record is IntermenstrualBleedingRecord) {
                val metadata = record.metadata
                return IntermenstrualBleedingRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.time.toEpochMilli(),
                    record.zoneOffset?.totalSeconds?.toLong()
                )
            }
            // Flow codes 0..3 map to constants; any other code throws.
            if (record is MenstruationFlowRecord) {
                val metadata = record.metadata
                val id = metadata.id
                val startTime = record.time.toEpochMilli()
                val zoneOffset = record.zoneOffset?.totalSeconds?.toLong()
                val metadataDto = DtoUtils.toMetadataDto(metadata)
                val flow = when (record.flow) {
                    0 -> MenstrualFlowDto.UNKNOWN
                    1 -> MenstrualFlowDto.LIGHT
                    2 -> MenstrualFlowDto.MEDIUM
                    3 -> MenstrualFlowDto.HEAVY
                    else -> throw IllegalArgumentException("Unknown menstrual flow value: " + record.flow)
                }
                return MenstruationFlowRecordDto(id, metadataDto, startTime, zoneOffset, flow)
            }
            // An interval with no value: two times, two offsets and metadata only.
            if (record is MenstruationPeriodRecord) {
                val metadata = record.metadata
                return MenstruationPeriodRecordDto(
                    metadata.id,
                    DtoUtils.toMetadataDto(metadata),
                    record.startTime.toEpochMilli(),
                    record.endTime.toEpochMilli(),
                    record.startZoneOffset?.totalSeconds?.toLong(),
                    record.endZoneOffset?.totalSeconds?.toLong()
                )
            }
            if (record is BoneMassRecord) {
                val metadata = record.metadata
                return BoneMassRecordDto(
                    record.mass.inKilograms,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is BodyWaterMassRecord) {
                val metadata = record.metadata
                return BodyWaterMassRecordDto(
                    record.mass.inKilograms,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            if (record is HeartRateVariabilityRmssdRecord) {
                val metadata = record.metadata
                return HeartRateVariabilityRmssdRecordDto(
                    record.heartRateVariabilityMillis,
                    record.time.toEpochMilli(),
                    DtoUtils.toMetadataDto(metadata),
                    record.zoneOffset?.totalSeconds?.toLong(),
                    metadata.id
                )
            }
            // SkinTemperatureRecord is the last accepted type and is converted by LibraryHelpers.toSkinTemperatureDto. Anything
            // else throws, and the message names the record's class through Kotlin reflection.
            if (record !is SkinTemperatureRecord) {
                throw IllegalArgumentException(
                    "Unsupported record type: " + record::class.simpleName
                )
            }
            return org.slf4j.helpers.LibraryHelpers.toSkinTemperatureDto(record)
        }

        /** Converts a transfer object back into its platform record. */
        @JvmStatic
        fun dtoToRecord(record: BaseRecordDto): Record {
            // Reverse of recordToDto. Epoch milliseconds become Instants, and each nullable Long offset
            // becomes a ZoneOffset through ZoneOffset.ofTotalSeconds after toInt. A value outside
            // ±64800 seconds, the ±18 hour range java.time allows, throws DateTimeException.
            // Metadata is rebuilt by DtoUtils.toMetadata from two fields of the transfer object.
            // Unmatched types fall through to the final SkinTemperatureDeltaSeriesRecordDto check.
            if (record is ActiveEnergyBurnedRecordDto) {
                return ActiveCaloriesBurnedRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Energy.kilocalories(record.kilocalories),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            // The rate is rebuilt in KILOCALORIES_PER_DAY, the unit recordToDto converts into, so the number
            // needs no scaling here.
            if (record is BasalMetabolicRateRecordDto) {
                return BasalMetabolicRateRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Power.kilocaloriesPerDay(record.kilocaloriesPerDay),
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            if (record is DistanceRecordDto) {
                return DistanceRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Length.meters(record.meters),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is ElevationGainedRecordDto) {
                return ElevationGainedRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Length.meters(record.meters),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is FloorsClimbedRecordDto) {
                return FloorsClimbedRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.floors,
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            // The count arrives as a Double and is narrowed with toLong, which truncates
            // toward zero, for example 12.9 becomes 12.
            if (record is StepsRecordDto) {
                return StepsRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.count.toLong(),
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            if (record is HeightRecordDto) {
                return HeightRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Length.meters(record.meters),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            // The volume is rebuilt in liters; recordToDto reads it back through inLiters on the same field
            // type.
            if (record is HydrationRecordDto) {
                return HydrationRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Volume.liters(record.liters),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is BodyFatPercentageRecordDto) {
                return BodyFatRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Percentage(record.percentage),
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            if (record is BodyTemperatureRecordDto) {
                return BodyTemperatureRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    DtoUtils.toMetadata(record.metadata, record.id),
                    Temperature.celsius(record.celsius),
                    0
                )
            }
            // Enum ordinals are translated to the integer codes recordToDto reads, and the table is not the
            // identity. Ordinal 2 yields code 8 and ordinal 9 yields 10, which recordToDto maps to EAR and
            // VAGINA. An ordinal outside 0..10 throws.
            if (record is BasalBodyTemperatureRecordDto) {
                val temperature = Temperature.celsius(record.celsius)
                val location = when (record.measurementLocation.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 8
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    7 -> 6
                    8 -> 7
                    9 -> 10
                    10 -> 9
                    else -> throw NoWhenBranchMatchedException()
                }
                return BasalBodyTemperatureRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    DtoUtils.toMetadata(record.metadata, record.recordId),
                    temperature,
                    location
                )
            }
            // Both enums map ordinal to code one to one. Ordinals past the table throw, so adding
            // a constant needs a new line here and in recordToDto.
            if (record is CervicalMucusRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val appearance = when (record.appearance.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    6 -> 6
                    else -> throw NoWhenBranchMatchedException()
                }
                val sensation = when (record.sensation.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw NoWhenBranchMatchedException()
                }
                return CervicalMucusRecord(time, zoneOffset, DtoUtils.toMetadata(record.metadata, record.id), appearance, sensation)
            }
            if (record is WeightRecordDto) {
                return WeightRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Mass.kilograms(record.kilograms),
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            if (record is LeanBodyMassRecordDto) {
                return LeanBodyMassRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Mass.kilograms(record.kilograms),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is WheelchairPushesRecordDto) {
                return WheelchairPushesRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.count.toLong(),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            // Each sample value is rounded to the nearest whole number with Math.round, for
            // example 72.5 becomes 73 and 72.4 becomes 72. NaN is rejected first, since Math.round
            // would otherwise turn it into 0.
            if (record is HeartRateSeriesRecordDto) {
                val samples = (record.samples as Iterable<HeartRateSampleDto>).map { sample ->
                    val time = Instant.ofEpochMilli(sample.time)
                    val value = sample.beatsPerMinute
                    if (value.isNaN()) {
                        throw IllegalArgumentException("Cannot round NaN value.")
                    }
                    HeartRateRecord.Sample(time, Math.round(value))
                }
                return HeartRateRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            // The beats per minute are narrowed with toLong, which drops any fraction.
            if (record is RestingHeartRateRecordDto) {
                return RestingHeartRateRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.beatsPerMinute.toLong(),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            // Protection ordinals go through the table below; an ordinal above 2 throws.
            if (record is SexualActivityRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val protection = when (record.protectionUsed.ordinal) {
                    0 -> 1
                    1 -> 2
                    2 -> 0
                    else -> throw NoWhenBranchMatchedException()
                }
                return SexualActivityRecord(time, zoneOffset, DtoUtils.toMetadata(record.metadata, record.id), protection)
            }
            // Sleep sessions default a missing offset to UTC at both ends, while most other
            // interval types here keep null. Stage ordinals 0..7 map to the same codes; a larger
            // ordinal throws and aborts the whole record.
            if (record is SleepSessionRecordDto) {
                val startTime = Instant.ofEpochMilli(record.startTime)
                val endTime = Instant.ofEpochMilli(record.endTime)
                val startZoneOffset = record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val stages = (record.stages as Iterable<SleepStageSampleDto>).map { stage ->
                    val stageStart = Instant.ofEpochMilli(stage.startTime)
                    val stageEnd = Instant.ofEpochMilli(stage.endTime)
                    val stageType = when (stage.stage.ordinal) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 5
                        6 -> 6
                        7 -> 7
                        else -> throw NoWhenBranchMatchedException()
                    }
                    SleepSessionRecord.Stage(stageStart, stageEnd, stageType)
                }
                return SleepSessionRecord(
                    startTime,
                    startZoneOffset,
                    endTime,
                    endZoneOffset,
                    DtoUtils.toMetadata(record.metadata, record.id),
                    record.title,
                    record.notes,
                    stages
                )
            }
            // Offsets here stay null when missing, unlike the sleep branch above. Session ordinals
            // 0..5 map to the same codes.
            if (record is MindfulnessSessionRecordDto) {
                val startTime = Instant.ofEpochMilli(record.startTime)
                val endTime = Instant.ofEpochMilli(record.endTime)
                val startZoneOffset = record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val endZoneOffset = record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val sessionType = when (record.mindfulnessSessionType.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    else -> throw NoWhenBranchMatchedException()
                }
                return MindfulnessSessionRecord(
                    startTime,
                    startZoneOffset,
                    endTime,
                    endZoneOffset,
                    DtoUtils.toMetadata(record.metadata, record.id),
                    sessionType,
                    record.title,
                    record.notes
                )
            }
            // Each sample's value is rebuilt through Velocity.metersPerSecond; sample order is kept.
            if (record is SpeedSeriesRecordDto) {
                val samples = (record.samples as Iterable<SpeedSampleDto>).map { sample ->
                    SpeedRecord.Sample(Instant.ofEpochMilli(sample.time), Velocity.metersPerSecond(sample.metersPerSecond))
                }
                return SpeedRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            // Only a data type of NUTRITION is accepted; any other data type throws, even though
            // the object's class matched. Missing offsets become UTC. Every nutrient is optional:
            // a null field stays null, and a present one is widened to Double and wrapped through
            // Mass.grams, except energy, which goes through Energy.kilocalories. The literal null
            // arguments are slots this path never fills.
            if (record is NutritionRecordDto) {
                val dataType = record.dataType
                val startTime = Instant.ofEpochMilli(record.startTime)
                val endTime = Instant.ofEpochMilli(record.endTime)
                val startZoneOffset = record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                when (dataType) {
                    DataType.NUTRITION -> {
                        val mealType = com.google.android.gms.internal.play_billing.SharedHelpers.toMealTypeCode(record.mealType)
                        return NutritionRecord(
                            startTime,
                            startZoneOffset,
                            endTime,
                            endZoneOffset,
                            DtoUtils.toMetadata(record.metadata, record.id),
                            record.biotin?.let { Mass.grams(it.toDouble()) },
                            record.caffeine?.let { Mass.grams(it.toDouble()) },
                            record.calcium?.let { Mass.grams(it.toDouble()) },
                            record.energyKcal?.let { Energy.kilocalories(it.toDouble()) },
                            null,
                            null,
                            record.cholesterol?.let { Mass.grams(it.toDouble()) },
                            null,
                            null,
                            record.dietaryFiber?.let { Mass.grams(it.toDouble()) },
                            record.folate?.let { Mass.grams(it.toDouble()) },
                            null,
                            null,
                            record.iron?.let { Mass.grams(it.toDouble()) },
                            record.magnesium?.let { Mass.grams(it.toDouble()) },
                            record.manganese?.let { Mass.grams(it.toDouble()) },
                            null,
                            record.monounsaturatedFat?.let { Mass.grams(it.toDouble()) },
                            record.niacin?.let { Mass.grams(it.toDouble()) },
                            record.pantothenicAcid?.let { Mass.grams(it.toDouble()) },
                            record.phosphorus?.let { Mass.grams(it.toDouble()) },
                            record.polyunsaturatedFat?.let { Mass.grams(it.toDouble()) },
                            record.potassium?.let { Mass.grams(it.toDouble()) },
                            record.protein?.let { Mass.grams(it.toDouble()) },
                            record.riboflavin?.let { Mass.grams(it.toDouble()) },
                            record.saturatedFat?.let { Mass.grams(it.toDouble()) },
                            record.selenium?.let { Mass.grams(it.toDouble()) },
                            record.sodium?.let { Mass.grams(it.toDouble()) },
                            record.sugar?.let { Mass.grams(it.toDouble()) },
                            record.thiamin?.let { Mass.grams(it.toDouble()) },
                            record.totalCarbohydrate?.let { Mass.grams(it.toDouble()) },
                            record.totalFat?.let { Mass.grams(it.toDouble()) },
                            null,
                            null,
                            record.vitaminA?.let { Mass.grams(it.toDouble()) },
                            record.vitaminB12?.let { Mass.grams(it.toDouble()) },
                            record.vitaminB6?.let { Mass.grams(it.toDouble()) },
                            record.vitaminC?.let { Mass.grams(it.toDouble()) },
                            record.vitaminD?.let { Mass.grams(it.toDouble()) },
                            record.vitaminE?.let { Mass.grams(it.toDouble()) },
                            record.vitaminK?.let { Mass.grams(it.toDouble()) },
                            record.zinc?.let { Mass.grams(it.toDouble()) },
                            record.name,
                            mealType
                        )
                    }

                    else -> throw IllegalArgumentException("Unsupported healthDataType for NutritionRecordDto: $dataType")
                }
            }
            // The table reorders ordinals into result codes rather than copying them; an ordinal
            // above 3 throws.
            if (record is OvulationTestRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val result = when (record.result.ordinal) {
                    0 -> 3
                    1 -> 0
                    2 -> 2
                    3 -> 1
                    else -> throw NoWhenBranchMatchedException()
                }
                return OvulationTestRecord(time, zoneOffset, result, DtoUtils.toMetadata(record.metadata, record.id))
            }
            if (record is IntermenstrualBleedingRecordDto) {
                return IntermenstrualBleedingRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is MenstruationFlowRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val flow = when (record.flow.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> throw NoWhenBranchMatchedException()
                }
                return MenstruationFlowRecord(time, zoneOffset, DtoUtils.toMetadata(record.metadata, record.id), flow)
            }
            // Both offsets default to UTC when missing, as in the sleep branch.
            if (record is MenstruationPeriodRecordDto) {
                val startTime = Instant.ofEpochMilli(record.startTime)
                val endTime = Instant.ofEpochMilli(record.endTime)
                val startZoneOffset = record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                val endZoneOffset = record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) } ?: ZoneOffset.UTC
                return MenstruationPeriodRecord(startTime, startZoneOffset, endTime, endZoneOffset, DtoUtils.toMetadata(record.metadata, record.id))
            }
            if (record is OxygenSaturationRecordDto) {
                return OxygenSaturationRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Percentage(record.percentage),
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is PowerRecordDto) {
                val samples = (record.samples as Iterable<PowerSampleDto>).map { sample ->
                    PowerRecord.Sample(Instant.ofEpochMilli(sample.time), Power.watts(sample.watts))
                }
                return PowerRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is CyclingPedalingCadenceRecordDto) {
                val samples = (record.samples as Iterable<CyclingPedalingCadenceSampleDto>).map { sample ->
                    CyclingPedalingCadenceRecord.Sample(Instant.ofEpochMilli(sample.time), sample.revolutionsPerMinute)
                }
                return CyclingPedalingCadenceRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is StepsCadenceSeriesRecordDto) {
                // Null samples are skipped.
                val samples = (record.samples as Iterable<StepsCadenceSampleDto?>).mapNotNull { sample ->
                    sample?.let { StepsCadenceRecord.Sample(Instant.ofEpochMilli(it.time), it.stepsPerMinute) }
                }
                return StepsCadenceRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    samples,
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            if (record is RespiratoryRateRecordDto) {
                return RespiratoryRateRecord(
                    Instant.ofEpochMilli(record.time),
                    record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    record.rate,
                    DtoUtils.toMetadata(record.metadata, record.id)
                )
            }
            if (record is TotalEnergyBurnedRecordDto) {
                return TotalCaloriesBurnedRecord(
                    Instant.ofEpochMilli(record.startTime),
                    record.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Instant.ofEpochMilli(record.endTime),
                    record.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
                    Energy.kilocalories(record.kilocalories),
                    DtoUtils.toMetadata(record.metadata, record.recordId)
                )
            }
            // The when covers every constant plus null, so it needs no else. A missing method and
            // OTHER both become 0.
            if (record is Vo2MaxRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val metadata = DtoUtils.toMetadata(record.metadata, record.recordId)
                val method = when (record.measurementMethod) {
                    MeasurementMethod.METABOLIC_CART -> 1
                    MeasurementMethod.HEART_RATE_RATIO -> 2
                    MeasurementMethod.COOPER_TEST -> 3
                    MeasurementMethod.MULTISTAGE_FITNESS_TEST -> 4
                    MeasurementMethod.ROCKPORT_FITNESS_TEST -> 5
                    MeasurementMethod.OTHER, null -> 0
                }
                return Vo2MaxRecord(time, zoneOffset, metadata, record.millilitersPerKilogramPerMinute, method)
            }
            // Body position and location ordinals 0..4 map to the same codes; a larger ordinal
            // throws.
            if (record is BloodPressureRecordDto) {
                val time = Instant.ofEpochMilli(record.time)
                val zoneOffset = record.zoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) }
                val systolic = Pressure.millimetersOfMercury(record.systolicInMillimetersOfMercury)
                val diastolic = Pressure.millimetersOfMercury(record.diastolicInMillimetersOfMercury)
                val bodyPosition = when (record.bodyPosition.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> throw NoWhenBranchMatchedException()
                }
                val measurementLocation = when (record.measurementLocation.ordinal) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> throw NoWhenBranchMatchedException()
                }
                return BloodPressureRecord(
                    time,
                    zoneOffset,
                    DtoUtils.toMetadata(record.metadata, record.recordId),
                    systolic,
                    diastolic,
                    bodyPosition,
                    measurementLocation
                )
            }
            // From here on, each type is rebuilt entirely by a helper in another class.
            if (record is BloodGlucoseRecordDto) {
                return com.google.android.gms.internal.play_billing.SharedHelpers.toBloodGlucoseRecord(record)
            }
            if (record is ExerciseSessionRecordDto) {
                return RecordConverters.toExerciseSessionRecord(record)
            }
            if (record is ActivityIntensityRecordDto) {
                return HealthDataUtils.toActivityIntensityRecord(record)
            }
            if (record is BoneMassRecordDto) {
                return RecordConverters.toBoneMassRecord(record)
            }
            if (record is BodyWaterMassRecordDto) {
                return RecordConverters.toBodyWaterMassRecord(record)
            }
            if (record is HeartRateVariabilityRmssdRecordDto) {
                return HealthDataUtils.toHeartRateVariabilityRmssdRecord(record)
            }
            // SkinTemperatureDeltaSeriesRecordDto is the last accepted type; any other transfer
            // object throws NoWhenBranchMatchedException.
            if (record !is SkinTemperatureDeltaSeriesRecordDto) {
                throw NoWhenBranchMatchedException()
            }
            return org.slf4j.helpers.LibraryHelpers.toSkinTemperatureRecord(record)
        }

        // Reads a wall-clock time in offset, or in the device's default zone when offset is null.
        // For example, 10:00 with offset +02:00 gives the instant 08:00 UTC on the same day. With
        // the default zone, gaps and overlaps are resolved by the standard atZone rules.
        @JvmStatic
        fun localDateTimeToInstant(time: LocalDateTime, offset: ZoneOffset?): Instant {
            val zone: ZoneId = offset ?: ZoneId.systemDefault()
            return time.atZone(zone).toInstant()
        }

        // Builds a JSONArray from a JVM array or an ArrayList, converting every element through wrapForJson,
        // so nested collections, arrays and maps are wrapped too. The guard admits only arrays and
        // ArrayList, so another List type such as LinkedList throws JSONException before the List
        // branch is reached.
        @JvmStatic
        @Throws(JSONException::class)
        fun arrayToJsonArray(value: Any): JSONArray {
            val jsonArray = JSONArray()

            if (!value.javaClass.isArray && value !is ArrayList<*>) {
                throw JSONException("Not a primitive array: " + value.javaClass.toString())
            }

            if (value is List<*>) {
                for (element in value) {
                    jsonArray.put(wrapForJson(element))
                }
            } else if (value is Array<*>) {
                for (element in value) {
                    jsonArray.put(wrapForJson(element))
                }
            } else if (value is ArrayList<*>) {
                for (element in value) {
                    jsonArray.put(wrapForJson(element))
                }
            } else if (value is ByteArray) {
                for (element in value) {
                    jsonArray.put(wrapForJson(element))
                }
            } else {
                val length = java.lang.reflect.Array.getLength(value)
                for (i in 0 until length) {
                    jsonArray.put(wrapForJson(java.lang.reflect.Array.get(value, i)))
                }
            }

            return jsonArray
        }

        // Builds the request message: the time range as a time spec, each origin as a message
        // holding only its package name, and each metric as a message with its data type name,
        // aggregation type and optional field name. The request's metrics, time range and origins
        // are internal to connect-client, so the library's public converter builds the message.
        @JvmStatic
        fun aggregateRequestToProto(request: AggregateRequest): RequestProto.AggregateDataRequest {
            return request.toProto()
        }

        // Same split as setResultOrApiException on the status code, but through trySetResult and trySetException, so a
        // source that is already complete is left as it is.
        @JvmStatic
        fun trySetResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            if (status.statusCode <= 0) {
                source.trySetResult(result)
                return
            }
            source.trySetException(ApiExceptionUtil.fromStatus(status))
        }

        // Turns a half-open range, start until endExclusive, into the inclusive IntRange with step
        // 1, so halfOpenIntRange(2, 5) covers 2..4. When endExclusive is Int.MIN_VALUE, subtracting 1 would wrap
        // to Int.MAX_VALUE, so the fixed IntRange.EMPTY is returned instead.
        @JvmStatic
        fun halfOpenIntRange(start: Int, endExclusive: Int): IntRange {
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, endExclusive - 1)
        }

        // Combines tasks into one task, driven by a WhenAllListener that is given the count.
        // Null or empty input returns a task already completed with null, via completedTask. Every element is
        // checked for null before any listener is attached, so a bad list throws
        // NullPointerException without touching any task. The combined task is canceled through
        // its token when an underlying task is canceled and none failed.
        @JvmStatic
        fun whenAll(tasks: List<*>?): Task<*> {
            if (tasks != null && !tasks.isEmpty()) {
                for (task in tasks) {
                    if ((task as Task<*>?) == null) {
                        throw NullPointerException("null tasks are not accepted")
                    }
                }

                val cancellation = CancellationTokenSource()
                val combined = TaskCompletionSource<Any?>(cancellation.token)
                val listener = WhenAllListener(tasks.size, combined, cancellation)
                // Each task gets the same listener as success, failure and cancel listener, all on
                // a direct executor; await and awaitWithTimeout below register their waiter the same way.
                for (task in tasks as List<Task<*>>) {
                    val executor = MoreExecutors.directExecutor()
                    task.addOnSuccessListener(executor, listener)
                    task.addOnFailureListener(executor, listener)
                    task.addOnCanceledListener(executor, listener)
                }

                return combined.task
            }

            return completedTask(null)
        }

        // Turns a value into something JSONObject and JSONArray accept. null becomes
        // JSONObject.NULL, and JSON values and NULL pass through. ArrayList and arrays go through
        // arrayToJsonArray; other collections go through the JSONArray constructor, and maps become JSONObject.
        // Boxed primitives and strings pass unchanged, while a Uri or any other java.* object
        // becomes its toString. Everything else, and any exception along the way, gives null.
        @JvmStatic
        fun wrapForJson(value: Any?): Any? {
            if (value == null) {
                return JSONObject.NULL
            }
            if (value is JSONArray || value is JSONObject) {
                return value
            }
            if (value == JSONObject.NULL) {
                return value
            }
            try {
                if (value is Collection<*>) {
                    if (value is ArrayList<*>) {
                        return arrayToJsonArray(value)
                    }
                    return JSONArray(value)
                }
                if (value.javaClass.isArray) {
                    return arrayToJsonArray(value)
                }
                if (value is Map<*, *>) {
                    return JSONObject(value)
                }
                if (value is Boolean ||
                    value is Byte || value is Char ||
                    value is Double || value is Float ||
                    value is Int || value is Long || value is Short
                ) {
                    return value
                }
                if (value is String) {
                    return value
                }
                if (value is Uri) {
                    return value.toString()
                }
                // A class with no package makes getPackage return null, and the resulting
                // exception is caught below, so such a value also yields null.
                val packageName = value.javaClass.getPackage().name
                if (packageName.startsWith("java.")) {
                    return value.toString()
                }
            } catch (e: Exception) {
                // Values that cannot be wrapped are mapped to null.
            }
            return null
        }

        // Calls block with receiver and completion undispatched, and returns whatever block
        // returns: the value, or COROUTINE_SUSPENDED when it suspends.
        @JvmStatic
        fun startUninterceptedOrReturn(block: Function2<*, *, *>, receiver: Any?, completion: Continuation<*>): Any? {
            @Suppress("UNCHECKED_CAST")
            return (block as suspend Any?.() -> Any?)
                .startCoroutineUninterceptedOrReturn(receiver, completion as Continuation<Any?>)
        }

        // Writes a nullable Parcelable as a presence flag followed by its body. It writes 1 and
        // then the object with flags 0, or only 0 for null. readNullableParcelable reads this layout back, so the two
        // must change together.
        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 0)
                return
            }
            parcel.writeInt(0)
        }

        // Same layout as writeNullableParcelable, but passes flags on to writeToParcel.
        @JvmStatic
        fun writeNullableParcelableWithFlags(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        // Reads the outcome of a finished task. A successful task returns its result, and a
        // canceled task throws CancellationException. Any other task throws ExecutionException
        // wrapping its exception. await and awaitWithTimeout call it only once the task is complete or their wait
        // has returned.
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: Task<*>): Any? {
            if (task.isSuccessful) {
                return task.result
            }
            if (task.isCanceled) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.exception)
        }

        // Checks an element index, which must satisfy 0 <= index < size. checkElementIndex(5, 5) fails with "index
        // (5) must be less than size (5)", and checkElementIndex(-1, 5) with "index (-1) must not be negative". A
        // negative size raises IllegalArgumentException instead, but only when the index is not
        // negative.
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = HealthDataUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = HealthDataUtils.formatMessage("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        // Checks a position index, which may equal size. checkPositionIndex(5, 5) passes, while checkPositionIndex(6, 5) throws
        // "index (6) must not be greater than size (5)".
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndexMessage(index, "index", size))
            }
        }

        // Checks that start..end is a subrange of 0..size. The message names the first bound at
        // fault: a start outside 0..size is reported first, then an end outside it. Only when both
        // lie inside is their order reported, so checkPositionIndexes(3, 1, 5) gives "end index (1) must not be less
        // than start index (3)".
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            HealthDataUtils.formatMessage("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            badPositionIndexMessage(end, "end index", size)
                        }
                    } else {
                        badPositionIndexMessage(start, "start index", size)
                    }
                )
            }
        }

        // Builds the message for a bound that already failed checkPositionIndex's or checkPositionIndexes's check, so a non-negative
        // index reaching here means it exceeded size.
        @JvmStatic
        fun badPositionIndexMessage(index: Int, description: String, size: Int): String {
            if (index < 0) {
                return HealthDataUtils.formatMessage("%s (%s) must not be negative", description, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return HealthDataUtils.formatMessage("%s (%s) must not be greater than size (%s)", description, index, size)
        }

        // Reads the layout writeNullableParcelable and writeNullableParcelableWithFlags write: a non-zero int means a body follows and creator parses
        // it, while 0 gives null without reading further.
        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        // Adds exception as suppressed under error unless both are the same object, since
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException. The
        // direct call is used from API level 19 on. Otherwise the method is looked up by
        // reflection and invoked; when the platform has none, nothing is recorded.
        @JvmStatic
        fun addSuppressedSafely(error: Throwable, exception: Throwable) {
            if (error !== exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    error.addSuppressed(exception)
                    return
                }
                // Older platforms add the suppressed exception through reflection.
                val addSuppressed = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
                addSuppressed?.invoke(error, exception)
            }
        }

        // Blocks the calling thread until task finishes, then returns its outcome through getTaskResult. It
        // rejects the main thread through Preconditions.checkNotMainThread, and throws
        // IllegalStateException on a looper thread with the name compared below. A task that is
        // already complete returns at once. Otherwise waiter, whose latch is a CountDownLatch, is
        // registered on every listener path before the thread waits on the latch.
        @JvmStatic
        fun await(task: Task<*>): Any? {
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && Objects.equals(looper.thread.name, "GoogleApiHandler")) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }

            Preconditions.checkNotNull(task, "Task must not be null")
            if (task.isComplete) {
                return getTaskResult(task)
            }

            val waiter = AwaitListener(11)
            val executor = MoreExecutors.directExecutor()
            task.addOnSuccessListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnCanceledListener(executor, waiter)
            waiter.latch.await()
            return getTaskResult(task)
        }

        // Same as await, but with a limit in milliseconds. Interruption while waiting propagates as
        // InterruptedException.
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitWithTimeout(task: Task<*>, timeoutMillis: Long): Any? {
            val unit = TimeUnit.MILLISECONDS
            Preconditions.checkNotMainThread("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && Objects.equals(looper.thread.name, "GoogleApiHandler")) {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }

            Preconditions.checkNotNull(task, "Task must not be null")
            Preconditions.checkNotNull(unit, "TimeUnit must not be null")

            if (task.isComplete) {
                return getTaskResult(task)
            }
            val waiter = AwaitListener(11)
            val executor = MoreExecutors.directExecutor()
            task.addOnSuccessListener(executor, waiter)
            task.addOnFailureListener(executor, waiter)
            task.addOnCanceledListener(executor, waiter)
            // When await returns false, the limit has passed; TimeoutException is thrown, and
            // nothing here cancels the task.
            if (!waiter.latch.await(timeoutMillis, unit)) {
                throw TimeoutException("Timed out waiting for Task")
            }

            return getTaskResult(task)
        }

        // Renders bytes as uppercase hex, two characters per byte, so the output is twice as long
        // as the input. For byte -1, the high nibble is 0xFF ushr 4 = 15 and the low nibble is 15,
        // giving "FF". The and 0xFF before the shift removes sign extension that would push the
        // index out of range. An empty array gives an empty string.
        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val hexArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

            val hexChars = CharArray(bytes.size * 2)

            for (index in bytes.indices) {
                val byte = bytes[index]
                val position = index * 2
                hexChars[position] = hexArray[(byte.toInt() and 0xFF) ushr 4]
                hexChars[position + 1] = hexArray[byte.toInt() and 0x0F]
            }

            return String(hexChars)
        }

        // Hands callable to executor wrapped with a new task in CallRunnable, and returns that task at
        // once without waiting; a null executor is rejected first.
        @JvmStatic
        fun callOnExecutor(executor: Executor, callable: Callable<*>): Task<Any?> {
            Preconditions.checkNotNull(executor, "Executor must not be null")

            val task = TaskCompletionSource<Any?>()
            executor.execute(CallRunnable(task, callable, 8))

            return task.task
        }

        // Checks a subrange. Bounds outside 0..size throw IndexOutOfBoundsException, and that
        // check comes first. A reversed but in-range pair throws IllegalArgumentException, so checkRangeIndexes(3,
        // 1, 5) reports "fromIndex: 3 > toIndex: 1".
        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        // Closes closeable after a block ends. With a cause, the close is direct and any
        // close failure is added to cause as suppressed, so the original failure is the one that
        // propagates. Without a cause, an AutoCloseable is closed directly and a close failure
        // propagates. An ExecutorService is shut down and awaited; any other type throws
        // IllegalArgumentException.
        @JvmStatic
        fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
            if (closeable == null) {
                return
            }
            if (cause != null) {
                try {
                    closeable.close()
                } catch (closeError: Throwable) {
                    addSuppressedSafely(cause, closeError)
                }
                return
            }
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable !is ExecutorService) {
                throw IllegalArgumentException()
            }
            // The common pool is left alone, since it is shared by the whole process.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until the service terminates. The first interrupt
                    // escalates to shutdownNow, and later ones are only absorbed. The interrupt
                    // flag is restored after the loop, so callers still see that an interrupt
                    // happened.
                    while (!terminated) {
                        try {
                            terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                closeable.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }

        // Closes closeable and ignores IOException. A null argument does nothing, and other
        // exception types still propagate.
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // Failures while closing are ignored.
                }
            }
        }

        // Clamps value into -4611686018427387903..4611686018427387903: clampToHalfLongRange(Long.MAX_VALUE) returns
        // 4611686018427387903, and clampToHalfLongRange(-5) returns -5. The sum of two clamped values still fits in a
        // Long, since twice the bound is below Long.MAX_VALUE.
        @JvmStatic
        fun clampToHalfLongRange(value: Long): Long {
            if (value < -4611686018427387903L) {
                return -4611686018427387903L
            }
            if (value > 4611686018427387903L) {
                return 4611686018427387903L
            }
            return value
        }

        // Creates a continuation for block without running it. A compiled suspend lambda builds
        // it itself through create; any other block is wrapped, chosen by whether completion's
        // context is EmptyCoroutineContext, as in startUninterceptedOrReturn.
        @JvmStatic
        fun createUninterceptedCoroutine(receiver: Any?, completion: Continuation<*>, block: Function2<*, *, *>): Continuation<Unit> {
            @Suppress("UNCHECKED_CAST")
            return (block as suspend Any?.() -> Any?)
                .createCoroutineUnintercepted(receiver, completion as Continuation<Any?>)
        }

        /** Builds the work database and the WorkManager instance with its schedulers. */
        @JvmStatic
        fun createWorkManager(context: Context, configuration: androidx.work.Configuration): WorkManagerImpl {
            // The library's public factory called below does all of this:
            // Builds the database through the builder, checks the builder's settings, and creates
            // the generated implementation by reflection. It then wires that implementation's open
            // helper, migrations, converters and executors, and finally builds trackers, processor
            // and schedulers on top. The processor and schedulers all receive the one WorkDatabase
            // made here.
            // The returned instance shares one task executor, database, processor and tracker set
            // with both schedulers.
            return WorkManagerImpl(
                context,
                configuration,
                WorkManagerTaskExecutor(configuration.taskExecutor)
            )
        }

        // Places the file in the app's private files directory, so dataStoreFile(ctx, "prefs.pb") gives
        // filesDir/datastore/prefs.pb. The directory itself is not created here.
        @JvmStatic
        fun dataStoreFile(context: Context, fileName: String): File {
            return File(context.applicationContext.filesDir, "datastore/" + fileName)
        }

        // Escapes bytes as in C-style string literals. Quote, apostrophe and backslash get a
        // backslash, control codes 7 to 13 get their letter escapes, and printable ASCII from 32
        // to 126 is copied. Every other byte becomes a three-digit octal escape. For byte -56
        // (0xC8) the digits are 3, 1, 0, giving \310; the masks after ushr drop the sign bits a
        // negative byte carries into the Int.
        @JvmStatic
        fun escapeBytes(bytes: androidx.health.platform.client.proto.ByteString): String {
            val result = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.byteAt(i)

                when (b.toInt()) {
                    34 -> result.append("\\\"")
                    39 -> result.append("\\'")
                    92 -> result.append("\\\\")
                    7 -> result.append("\\a")
                    8 -> result.append("\\b")
                    9 -> result.append("\\t")
                    10 -> result.append("\\n")
                    11 -> result.append("\\v")
                    12 -> result.append("\\f")
                    13 -> result.append("\\r")
                    else ->
                        if (b >= 32 && b <= 126) {
                            // Printable ASCII as is.
                            result.append(b.toInt().toChar())
                        } else {
                            // Output as octal escape sequence.
                            result.append('\\')
                            result.append((((b.toInt() ushr 6) and 3) + 48).toChar())
                            result.append((((b.toInt() ushr 3) and 7) + 48).toChar())
                            result.append(((b.toInt() and 7) + 48).toChar())
                        }
                }
            }
            return result.toString()
        }

        // Returns a task already completed with result through setResult, so a ready value can be handled
        // like any other task; whenAll uses it for empty input.
        @JvmStatic
        fun completedTask(result: Any?): Task<Any?> {
            val task = TaskCompletionSource<Any?>()
            task.setResult(result)
            return task.task
        }

        // Decodes a positional list into ElevationGainedRecordDto. The indices are not in
        // constructor order: 0, 1, 4, 3, 5, 6, 2. Each element is cast directly, so a wrong type throws ClassCastException
        // and a short list throws IndexOutOfBoundsException.
        @JvmStatic
        fun decodeElevationGainedRecordDto(list: List<Any?>): ElevationGainedRecordDto = ElevationGainedRecordDto(
            list[0] as Double,
            list[1] as Long,
            list[4] as Long,
            list[3] as MetadataDto,
            list[5] as Long?,
            list[6] as Long?,
            list[2] as String?,
        )

        // Decodes the eight-slot list for MetadataDto in index order. Slot 2 is cast to a
        // non-null type, so a null there throws; the other slots may be null.
        @JvmStatic
        fun decodeMetadataDto(list: List<Any?>): MetadataDto = MetadataDto(
            list[0] as String?,
            list[1] as Long?,
            list[2] as String,
            list[3] as DeviceType?,
            list[4] as RecordingMethod?,
            list[5] as String?,
            list[6] as String?,
            list[7] as Long?,
        )

        // Uses the same slot layout as decodeElevationGainedRecordDto, index for index, but builds StepsRecordDto.
        @JvmStatic
        fun decodeStepsRecordDto(list: List<Any?>): StepsRecordDto = StepsRecordDto(
            list[0] as Double,
            list[1] as Long,
            list[4] as Long,
            list[3] as MetadataDto,
            list[5] as Long?,
            list[6] as Long?,
            list[2] as String?,
        )

        // Names the data type of a transfer object. It covers the same classes dtoToRecord accepts, and any
        // other class throws NoWhenBranchMatchedException.
        @JvmStatic
        fun dataTypeOf(record: BaseRecordDto): DataType =
            when (record) {
                is ActiveEnergyBurnedRecordDto -> DataType.ACTIVE_CALORIES_BURNED
                is BasalMetabolicRateRecordDto -> DataType.BASAL_METABOLIC_RATE
                is DistanceRecordDto -> DataType.DISTANCE
                is ElevationGainedRecordDto -> DataType.ELEVATION_GAINED
                is FloorsClimbedRecordDto -> DataType.FLOORS_CLIMBED
                is StepsRecordDto -> DataType.STEPS
                is HeightRecordDto -> DataType.HEIGHT
                is HydrationRecordDto -> DataType.HYDRATION
                is BodyFatPercentageRecordDto -> DataType.BODY_FAT_PERCENTAGE
                is BodyTemperatureRecordDto -> DataType.BODY_TEMPERATURE
                is BasalBodyTemperatureRecordDto -> DataType.BASAL_BODY_TEMPERATURE
                is CervicalMucusRecordDto -> DataType.CERVICAL_MUCUS
                is WeightRecordDto -> DataType.WEIGHT
                is LeanBodyMassRecordDto -> DataType.LEAN_BODY_MASS
                is WheelchairPushesRecordDto -> DataType.WHEELCHAIR_PUSHES
                is HeartRateSeriesRecordDto -> DataType.HEART_RATE_SERIES
                is RestingHeartRateRecordDto -> DataType.RESTING_HEART_RATE
                is SexualActivityRecordDto -> DataType.SEXUAL_ACTIVITY
                is SleepSessionRecordDto -> DataType.SLEEP_SESSION
                is MindfulnessSessionRecordDto -> DataType.MINDFULNESS_SESSION
                is SpeedSeriesRecordDto -> DataType.SPEED_SERIES
                is NutritionRecordDto -> DataType.NUTRITION
                is OvulationTestRecordDto -> DataType.OVULATION_TEST
                is IntermenstrualBleedingRecordDto -> DataType.INTERMENSTRUAL_BLEEDING
                is MenstruationFlowRecordDto -> DataType.MENSTRUAL_FLOW_INSTANT
                is MenstruationPeriodRecordDto -> DataType.MENSTRUATION_PERIOD
                is OxygenSaturationRecordDto -> DataType.OXYGEN_SATURATION
                is PowerRecordDto -> DataType.POWER_SERIES
                is CyclingPedalingCadenceRecordDto -> DataType.CYCLING_PEDALING_CADENCE_SERIES
                is StepsCadenceSeriesRecordDto -> DataType.STEPS_CADENCE_SERIES_RECORD
                is RespiratoryRateRecordDto -> DataType.RESPIRATORY_RATE
                is TotalEnergyBurnedRecordDto -> DataType.TOTAL_CALORIES_BURNED
                is Vo2MaxRecordDto -> DataType.VO2MAX
                is BloodPressureRecordDto -> DataType.BLOOD_PRESSURE
                is BloodGlucoseRecordDto -> DataType.BLOOD_GLUCOSE
                is ExerciseSessionRecordDto -> DataType.EXERCISE_SESSION
                is ActivityIntensityRecordDto -> DataType.ACTIVITY_INTENSITY
                is BoneMassRecordDto -> DataType.BONE_MASS
                is BodyWaterMassRecordDto -> DataType.BODY_WATER_MASS
                is HeartRateVariabilityRmssdRecordDto -> DataType.HEART_RATE_VARIABILITY_RMSSD
                is SkinTemperatureDeltaSeriesRecordDto -> DataType.SKIN_TEMPERATURE_DELTA_SERIES
                else -> throw NoWhenBranchMatchedException()
            }

        // Tells whether the manifest requests permission, not whether it is granted. Below API
        // level 33 the int flag GET_PERMISSIONS is used; from 33 on, the same flag as PackageInfoFlags. A
        // package with no requested permissions gives false. So does any exception, whose stack
        // trace is printed first.
        @JvmStatic
        fun isPermissionDeclared(context: Context, permission: String?): Boolean {
            return try {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                } else {
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
                }
                val permissions = packageInfo.requestedPermissions

                permissions != null && permissions.any { it == permission }
            } catch (exception: Exception) {
                exception.printStackTrace()
                false
            }
        }

        // Returns the intercepted form of continuation when it is a compiled continuation that
        // provides one, and continuation itself otherwise.
        @JvmStatic
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> {
            return continuation.intercepted()
        }

        // UTF-8 continuation bytes 0x80..0xBF read as signed values -128..-65, so this returns
        // true for every byte that is not a continuation byte. For example, 'A' (65) and 0xC3
        // (-61) give true, while 0x80 (-128) gives false.
        @JvmStatic
        fun isNotTrailingByte(byte: Byte): Boolean {
            return byte > -65
        }

        // Tests whether time lies in the half-open range [startTime, endTime). An InstantAggregationTimeRange compares Instants
        // directly. A LocalAggregationTimeRange holds local date-times, converted through localDateTimeToInstant with offset, or the
        // default zone when offset is null. With bounds 10:00 and 11:00, 10:00 is inside and 11:00
        // is not. Any other range, null included, throws.
        @JvmStatic
        fun isInTimeRange(
            time: Instant,
            range: androidx.health.connect.client.impl.platform.aggregate.AggregationTimeRange?,
            offset: ZoneOffset?
        ): Boolean {
            if (range is androidx.health.connect.client.impl.platform.aggregate.InstantAggregationTimeRange) {
                if (time.isBefore(range.startTime) || !time.isBefore(range.endTime)) {
                    return false
                }
            } else {
                if (range !is androidx.health.connect.client.impl.platform.aggregate.LocalAggregationTimeRange) {
                    throw NoWhenBranchMatchedException()
                }
                if (time.isBefore(localDateTimeToInstant(range.startTime, offset)) || !time.isBefore(localDateTimeToInstant(range.endTime, offset))) {
                    return false
                }
            }
            return true
        }

        // Copies a JSONObject into a Bundle key by key, choosing the put method from the value's
        // simple class name. Nested objects recurse. Arrays, JSONObject.NULL and other types are
        // stored as their toString. A JSONException stops the loop but keeps the keys already
        // copied.
        @JvmStatic
        fun jsonToBundle(json: JSONObject): Bundle {
            val bundle = Bundle()
            try {
                val iter: Iterator<String> = json.keys()
                while (iter.hasNext()) {
                    val key = iter.next()
                    val value: Any = json.get(key)

                    when (value.javaClass.simpleName) {
                        "String" -> bundle.putString(key, value as String)
                        "Integer" -> bundle.putInt(key, value as Int)
                        "Long" -> bundle.putLong(key, value as Long)
                        "Float" -> bundle.putFloat(key, value as Float)
                        "Boolean" -> bundle.putBoolean(key, value as Boolean)
                        "JSONObject" -> bundle.putBundle(key, jsonToBundle(value as JSONObject))
                        "Double" -> bundle.putDouble(key, value as Double)
                        else -> bundle.putString(key, value.toString())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return bundle
        }

        // Logs message at info level only while LogConfig.enabled is true; a null message is logged as the
        // text null.
        @JvmStatic
        fun logInfo(message: String?) {
            if (LogConfig.enabled) {
                Log.i("flutter_image_compress", message ?: "null")
            }
        }

        // Returns delegate unchanged when it is already memoizing, so repeated calls never stack
        // wrappers. A Serializable delegate is wrapped in a serializable memoizing supplier, any
        // other delegate in a non-serializable one; Guava's own memoize makes these choices.
        @JvmStatic
        fun <T> memoize(delegate: Supplier<T>): Supplier<T> {
            return Suppliers.memoize(delegate)
        }
    }
}
