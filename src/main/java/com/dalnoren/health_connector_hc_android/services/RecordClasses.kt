package com.dalnoren.health_connector_hc_android.services

import androidx.health.connect.client.feature.ExperimentalMindfulnessSessionApi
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
import app.health.dto.DataType
import kotlin.reflect.KClass

/** The Health Connect record class that stores records of this data type. */
@OptIn(ExperimentalMindfulnessSessionApi::class)
fun DataType.toRecordClass(): KClass<out Record> = when (this) {
    DataType.ACTIVE_CALORIES_BURNED -> ActiveCaloriesBurnedRecord::class
    DataType.ACTIVITY_INTENSITY -> ActivityIntensityRecord::class
    DataType.BASAL_BODY_TEMPERATURE -> BasalBodyTemperatureRecord::class
    DataType.BASAL_METABOLIC_RATE -> BasalMetabolicRateRecord::class
    DataType.BLOOD_GLUCOSE -> BloodGlucoseRecord::class
    DataType.BLOOD_PRESSURE -> BloodPressureRecord::class
    DataType.BODY_FAT_PERCENTAGE -> BodyFatRecord::class
    DataType.BODY_TEMPERATURE -> BodyTemperatureRecord::class
    DataType.BODY_WATER_MASS -> BodyWaterMassRecord::class
    DataType.BONE_MASS -> BoneMassRecord::class
    DataType.CERVICAL_MUCUS -> CervicalMucusRecord::class
    DataType.CYCLING_PEDALING_CADENCE_SERIES -> CyclingPedalingCadenceRecord::class
    DataType.DISTANCE -> DistanceRecord::class
    DataType.ELEVATION_GAINED -> ElevationGainedRecord::class
    DataType.EXERCISE_SESSION -> ExerciseSessionRecord::class
    DataType.FLOORS_CLIMBED -> FloorsClimbedRecord::class
    DataType.HEART_RATE_SERIES -> HeartRateRecord::class
    DataType.HEART_RATE_VARIABILITY_RMSSD -> HeartRateVariabilityRmssdRecord::class
    DataType.HEIGHT -> HeightRecord::class
    DataType.HYDRATION -> HydrationRecord::class
    DataType.INTERMENSTRUAL_BLEEDING -> IntermenstrualBleedingRecord::class
    DataType.LEAN_BODY_MASS -> LeanBodyMassRecord::class
    DataType.MENSTRUAL_FLOW_INSTANT -> MenstruationFlowRecord::class
    DataType.MENSTRUATION_PERIOD -> MenstruationPeriodRecord::class
    DataType.MINDFULNESS_SESSION -> MindfulnessSessionRecord::class
    DataType.NUTRITION -> NutritionRecord::class
    DataType.OVULATION_TEST -> OvulationTestRecord::class
    DataType.OXYGEN_SATURATION -> OxygenSaturationRecord::class
    DataType.POWER_SERIES -> PowerRecord::class
    DataType.RESPIRATORY_RATE -> RespiratoryRateRecord::class
    DataType.RESTING_HEART_RATE -> RestingHeartRateRecord::class
    DataType.SEXUAL_ACTIVITY -> SexualActivityRecord::class
    DataType.SKIN_TEMPERATURE_DELTA_SERIES -> SkinTemperatureRecord::class
    DataType.SLEEP_SESSION -> SleepSessionRecord::class
    DataType.SPEED_SERIES -> SpeedRecord::class
    DataType.STEPS -> StepsRecord::class
    DataType.STEPS_CADENCE_SERIES_RECORD -> StepsCadenceRecord::class
    DataType.TOTAL_CALORIES_BURNED -> TotalCaloriesBurnedRecord::class
    DataType.VO2MAX -> Vo2MaxRecord::class
    DataType.WEIGHT -> WeightRecord::class
    DataType.WHEELCHAIR_PUSHES -> WheelchairPushesRecord::class
}
