/*
 * Round-trips records through the channels that write, read, update and delete records. It also
 * defines top-level helpers that other tests in the package share. grantAll grants every
 * permission and initializes before each test, samples holds one record per DataType in enum
 * order, and fieldsOf compares DTOs by reflection, leaving out ids and the metadata the platform
 * fills. The last test checks that invalid requests fail with typed error codes before any data
 * changes.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.*
import com.dalnoren.health_connector_hc_android.services.recordClass
import com.google.android.gms.internal.play_billing.SharedHelpers
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * A fixed millisecond base keeps record times the same on every run. t adds whole minutes, so
 * t(30) = T0 + 1,800,000.
 */
internal const val T0 = 1_700_000_000_000L
internal fun t(minute: Int) = T0 + minute * 60_000L
/**
 * Metadata with an optional client id and fixed device fields. dataOrigin is left empty because
 * fieldsOf blanks it on both sides.
 */
internal fun md(clientId: String? = null) =
    MetadataDto(clientId, 2L, "", DeviceType.WATCH, RecordingMethod.MANUAL_ENTRY, "Acme", "M1", null)

/** Grants read and write of every record class the data types use (what the stand-in checks). */
internal fun ChannelTestBase.grantAll() {
    // Each DataType maps to its record class, and both the read and the write permission are
    // granted for it. This happens before initialize creates the client.
    DataType.values().forEach { type -> healthConnect.grantPermissions(SharedHelpers.readPermission(type.recordClass()), SharedHelpers.writePermission(type.recordClass())) }
    initialize()
}

/** A DTO's fields by name, without the record id and with the metadata the platform fills blanked. */
internal fun fieldsOf(dto: Any): Map<String, Any?> = dto.javaClass.declaredFields
    .filter { !Modifier.isStatic(it.modifiers) && it.name != "id" && it.name != "recordId" }
    .associate { f ->
        f.isAccessible = true
        // Static fields are skipped, and metadata loses dataOrigin and lastModifiedTime, which are
        // set on write. A sent DTO and its read-back then compare equal field by field, nested
        // lists included.
        f.name to f.get(dto).let { if (it is MetadataDto) it.copy(dataOrigin = "", lastModifiedTime = null) else it }
    }

/**
 * Takes the first declared field named id or recordId, because DTOs use either name. A DTO with
 * neither field throws NoSuchElementException.
 */
internal fun idOf(dto: Any): String? = dto.javaClass.declaredFields
    .first { it.name == "id" || it.name == "recordId" }.let { it.isAccessible = true; it.get(dto) as String? }

/**
 * An error reply has three elements with the code first. Any other reply is turned into a string,
 * so the assertion message shows what came back.
 */
internal fun errorCode(reply: List<Any?>): Any? = if (reply.size == 3) reply[0] else "no error: $reply"

class RecordChannelsTest : ChannelTestBase() {
    /**
     * Two distinct values fill the paired offset slots, so a record whose two values are swapped
     * fails the comparison.
     */
    private val z = 3600L
    private val z2 = 7200L

    /** One sample per DataType, in the enum's order; every value distinct and exact in binary. */
    private fun samples(): List<BaseRecordDto> {
        // Only the samples set a client id, so the round trip also checks that the client id
        // survives.
        val m = md("client-1")
        val s = t(0)
        val e = t(30)
        // Constructor parameter orders differ between DTOs (StepsRecordDto takes the end before
        // the start, for example), so each entry follows its own signature.
        return listOf(
            ActiveEnergyBurnedRecordDto(120.5, e, s, m, z2, z, null),
            ActivityIntensityRecordDto(null, m, s, e, z, z2, IntensityType.VIGOROUS, null, null),
            BasalBodyTemperatureRecordDto(null, m, s, 36.5, BasalBodyTemperatureMeasurementLocationDto.EAR, z),
            BasalMetabolicRateRecordDto(1500.5, s, m, z, null),
            BloodGlucoseRecordDto(null, s, m, 5.5, RelationToMeal.BEFORE_MEAL, SpecimenSource.PLASMA, MealType.LUNCH, z),
            BloodPressureRecordDto(null, m, s, 120.5, 80.25, BodyPosition.SITTING_DOWN, BloodPressureMeasurementLocation.LEFT_UPPER_ARM, z),
            BodyFatPercentageRecordDto(21.5, s, m, z, null),
            BodyTemperatureRecordDto(37.25, s, m, z, null),
            BodyWaterMassRecordDto(40.75, s, m, z, null),
            BoneMassRecordDto(3.25, s, m, z, null),
            CervicalMucusRecordDto(null, m, s, z, CervicalMucusAppearanceDto.CREAMY, CervicalMucusSensationDto.MEDIUM),
            CyclingPedalingCadenceRecordDto(s, e, m, z, z2, null, listOf(CyclingPedalingCadenceSampleDto(t(1), 85.5), CyclingPedalingCadenceSampleDto(t(2), 90.25))),
            DistanceRecordDto(1250.5, e, s, m, z2, z, null),
            ElevationGainedRecordDto(35.25, e, s, m, z, z2, null),
            ExerciseSessionRecordDto(
                null, m, s, e, z, z2, ExerciseType.RUNNING, "Run", "Easy",
                listOf(ExerciseSessionSegmentEventDto(t(1), t(5), ExerciseSegmentTypeDto.RUNNING, 7L, null), ExerciseSessionLapEventDto(t(6), t(9), 400.5)),
                null,
            ),
            FloorsClimbedRecordDto(12.5, e, s, m, z2, z, null),
            HeartRateSeriesRecordDto(s, e, m, z, z2, null, listOf(HeartRateSampleDto(t(1), 72.0), HeartRateSampleDto(t(2), 95.0))),
            HeartRateVariabilityRmssdRecordDto(42.5, s, m, z, null),
            HeightRecordDto(1.75, s, m, z, null),
            HydrationRecordDto(0.75, s, e, m, z, z2, null),
            IntermenstrualBleedingRecordDto(null, m, s, z),
            LeanBodyMassRecordDto(55.5, s, m, z, null),
            MenstruationFlowRecordDto(null, m, s, z, MenstrualFlowDto.HEAVY),
            MenstruationPeriodRecordDto(null, m, s, e, z, z2),
            MindfulnessSessionRecordDto(null, m, s, e, z, z2, MindfulnessSessionTypeDto.BREATHING, "Calm", "Box"),
            // 33 nutrients, each its own value (i + 0.5 g; energy 1.5 kcal).
            NutritionRecordDto::class.java.constructors.single().newInstance(
                null, m, s, e, DataType.NUTRITION, z, z2, "Soup", MealType.DINNER, *Array(33) { it + 1.5 },
            ) as NutritionRecordDto,
            OvulationTestRecordDto(null, m, s, z, OvulationTestResult.POSITIVE),
            OxygenSaturationRecordDto(97.5, s, m, z, null),
            PowerRecordDto(s, e, m, z, z2, null, listOf(PowerSampleDto(t(1), 200.5), PowerSampleDto(t(2), 250.0))),
            RespiratoryRateRecordDto(16.5, s, m, z, null),
            RestingHeartRateRecordDto(58.0, s, m, z, null),
            SexualActivityRecordDto(null, m, s, z, ProtectionUsed.PROTECTED),
            SkinTemperatureDeltaSeriesRecordDto(
                null, s, e, m, listOf(SkinTemperatureDeltaSampleDto(t(1), 0.5), SkinTemperatureDeltaSampleDto(t(2), -0.25)),
                33.5, SkinTemperatureMeasurementLocation.WRIST, z, z2,
            ),
            SleepSessionRecordDto(null, m, s, e, z, z2, "Nap", "Short", listOf(SleepStageSampleDto(t(1), t(10), SleepStageType.DEEP), SleepStageSampleDto(t(10), t(20), SleepStageType.REM))),
            SpeedSeriesRecordDto(s, e, m, z, z2, null, listOf(SpeedSampleDto(t(1), 3.5), SpeedSampleDto(t(2), 4.25))),
            StepsRecordDto(1234.0, e, s, m, z2, z, null),
            StepsCadenceSeriesRecordDto(s, e, m, z, z2, null, listOf(StepsCadenceSampleDto(t(1), 160.5), StepsCadenceSampleDto(t(2), 170.0))),
            TotalEnergyBurnedRecordDto(250.25, s, e, m, z, z2, null),
            Vo2MaxRecordDto(null, s, m, 45.5, MeasurementMethod.COOPER_TEST, z),
            WeightRecordDto(70.5, s, m, z, null),
            WheelchairPushesRecordDto(321.0, e, s, m, z2, z, null),
        )
    }

    @Before
    fun grant() = grantAll()

    @Test
    fun everyDataTypeIsWrittenAndReadBackUnchanged() {
        val types = DataType.values()
        // Samples are matched to types by position, so a DataType added without a sample fails
        // here first.
        assertEquals(types.size, samples().size)
        // Collects a description of every mismatch instead of stopping at the first one, so a
        // single run lists every failing type.
        val wrong = samples().mapIndexedNotNull { i, sent ->
            val type = types[i]
            val written = call("writeRecord", sent)
            // A successful write replies with one element, the new id. A three-element error reply
            // is reported instead.
            if (written.size != 1) return@mapIndexedNotNull "$type write: $written"
            val id = written[0] as String
            val got = call("readRecord", ReadRecordRequestDto(type, id))
            when {
                got.size != 1 -> "$type read: $got"
                // The record read back must carry the id that the write returned.
                idOf(got[0]!!) != id -> "$type id ${idOf(got[0]!!)} != $id"
                fieldsOf(got[0]!!) != fieldsOf(sent) -> "$type\n  sent ${fieldsOf(sent)}\n  got  ${fieldsOf(got[0]!!)}"
                else -> null
            }
        }
        // Comparing with the empty string puts every collected mismatch into the failure message.
        assertEquals("", wrong.joinToString("\n"))
    }

    @Test
    fun writeRecordsThenReadRecordsPageByPage() {
        // Five records start ten minutes apart, each lasts five minutes, and their counts run from
        // 100 to 104.
        val steps = (0 until 5).map { StepsRecordDto(100.0 + it, t(10 * it + 5), t(10 * it), md(), null, null, null) }
        @Suppress("UNCHECKED_CAST")
        val ids = success("writeRecords", steps.reversed()) as List<String>
        val pages = mutableListOf<ReadRecordsResponseDto>()
        var token: String? = null
        do {
            // Page size 2 over one hour. The loop follows nextPageToken until it is null, and a
            // five-page cap stops it if the token never runs out.
            val page = success("readRecords", ReadRecordsRequestDto(DataType.STEPS, t(0), t(60), 2L, token)) as ReadRecordsResponseDto
            pages += page
            token = page.nextPageToken
        } while (token != null && pages.size < 5)
        // Five records at two per page give pages of 2, 2 and 1.
        assertEquals(listOf(2, 2, 1), pages.map { it.records.size })
        val read = pages.flatMap { it.records }.map { it as StepsRecordDto }
        // Records come back in start-time order, whatever order they were written in.
        assertEquals(steps.map { it.count }, read.map { it.count })
        assertEquals(ids.reversed(), read.map { it.recordId })
    }

    @Test
    fun updateRecordAndUpdateRecordsReplaceStoredValues() {
        fun weight(kg: Double, minute: Int, id: String? = null) = WeightRecordDto(kg, t(minute), md(), null, id)
        @Suppress("UNCHECKED_CAST")
        val ids = success("writeRecords", listOf(weight(70.0, 0), weight(71.0, 1), weight(72.0, 2))) as List<String>
        // The update keeps the id and changes only the value, from 70 to 80.
        success("updateRecord", weight(80.0, 0, ids[0]))
        // The batch also moves the third record from minute 2 to minute 5, which the last
        // assertion checks.
        success("updateRecords", listOf(weight(81.0, 1, ids[1]), weight(82.0, 5, ids[2])))
        val read = (success("readRecords", ReadRecordsRequestDto(DataType.WEIGHT, t(0), t(60), 10L, null)) as ReadRecordsResponseDto)
            .records.map { it as WeightRecordDto }
        assertEquals(listOf(80.0, 81.0, 82.0), read.map { it.kilograms })
        // The ids stay the same, so an update replaces the stored record in place instead of
        // writing a new one.
        assertEquals(ids, read.map { it.recordId })
        assertEquals(t(5), read[2].time)
    }

    @Test
    fun deleteRecordsByIdsAndByTimeFilter() {
        val steps = (0 until 4).map { StepsRecordDto(10.0 + it, t(10 * it + 5), t(10 * it), md(), null, null, null) }
        @Suppress("UNCHECKED_CAST")
        val ids = success("writeRecords", steps) as List<String>
        // An unknown id next to a real one does not make the call fail.
        success("deleteRecords", DeleteRecordsByRequestDto(DataType.STEPS, listOf(ids[0], "unknown-id")))
        // Records start at minutes 0, 10, 20 and 30, and minute 0 is already deleted by id. This
        // filter removes the records at 10 and 20 but keeps the one starting at t(30), so only
        // ids[3] remains.
        success("deleteRecords", DeleteRecordsByFilterDto(DataType.STEPS, t(10), t(30)))
        val left = (success("readRecords", ReadRecordsRequestDto(DataType.STEPS, t(0), t(60), 10L, null)) as ReadRecordsResponseDto).records
        assertEquals(listOf(ids[3]), left.map { (it as StepsRecordDto).recordId })
    }

    @Test
    fun refusedOperationsReplyWithTypedErrors() {
        // Cervical mucus records cannot be updated, so updating this one is refused with
        // UNSUPPORTED_OPERATION.
        val mucus = CervicalMucusRecordDto("x", md(), t(0), null, CervicalMucusAppearanceDto.DRY, CervicalMucusSensationDto.LIGHT)
        val oxygen = OxygenSaturationRecordDto(97.0, t(0), md(), null, "x")
        val heightId = success("writeRecord", HeightRecordDto(1.5, t(0), md(), null, null)) as String
        assertEquals("UNSUPPORTED_OPERATION", errorCode(call("updateRecord", mucus)))
        // One record that cannot be updated fails the whole batch, valid height update included.
        assertEquals("UNSUPPORTED_OPERATION", errorCode(call("updateRecords", listOf(HeightRecordDto(1.8, t(0), md(), null, heightId), oxygen))))
        // the batch is checked before anything is changed
        assertEquals(1.5, (success("readRecord", ReadRecordRequestDto(DataType.HEIGHT, heightId)) as HeightRecordDto).meters, 0.0)
        // page size and time window are checked before Health Connect is asked
        assertEquals("INVALID_ARGUMENT", errorCode(call("readRecords", ReadRecordsRequestDto(DataType.STEPS, t(0), t(60), 0L, null))))
        // A window whose start comes after its end is rejected as INVALID_ARGUMENT, and so is page
        // size 0 above.
        assertEquals("INVALID_ARGUMENT", errorCode(call("readRecords", ReadRecordsRequestDto(DataType.STEPS, t(60), t(0), 5L, null))))
        // For deletion, an empty window whose start equals its end is rejected too.
        assertEquals("INVALID_ARGUMENT", errorCode(call("deleteRecords", DeleteRecordsByFilterDto(DataType.STEPS, t(60), t(60)))))
    }
}
