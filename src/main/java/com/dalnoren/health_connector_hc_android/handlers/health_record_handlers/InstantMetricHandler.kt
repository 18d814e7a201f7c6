/*
 * Serves one of ten non-aggregated data types, chosen once from the integer kind when the object
 * is built. The init block assigns the data type and its log tag together, so the two always
 * describe the same type. Later calls to getLogTag and getDataType return those stored values, and
 * the dispatcher and client are returned as passed in.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import androidx.health.connect.client.HealthConnectClient
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import app.health.dto.DataType
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Handler for data types without aggregation support; [kind] selects the data type.
 */
internal class InstantMetricHandler(
  private val dispatcher: CoroutineDispatcher,
  private val client: HealthConnectClient,
  val kind: Int
):
  RecordWriteHandler, RecordUpdateHandler, RecordSource, CustomMetricsHandler {

  /**
   * A val with no initializer, so every branch of the when in init must assign it.
   */
  val recordType: DataType
  val name: String

  init {
    // Kinds 1 to 9 map to fixed types; for example, kind 6 yields HEIGHT with the tag
    // "HeightHandler". Kind 0, negatives and anything above 9 fall to the else branch.
    when (kind) {
      1 -> {
        recordType = DataType.BODY_FAT_PERCENTAGE
        name = "BodyFatPercentageHandler"
      }
      2 -> {
        recordType = DataType.BODY_TEMPERATURE
        name = "BodyTemperatureHandler"
      }
      3 -> {
        recordType = DataType.BODY_WATER_MASS
        name = "BodyWaterMassHandler"
      }
      4 -> {
        recordType = DataType.BONE_MASS
        name = "BoneMassHandler"
      }
      5 -> {
        recordType = DataType.HEART_RATE_VARIABILITY_RMSSD
        name = "HeartRateVariabilityRMSSDHandler"
      }
      6 -> {
        recordType = DataType.HEIGHT
        name = "HeightHandler"
      }
      7 -> {
        recordType = DataType.LEAN_BODY_MASS
        name = "LeanBodyMassHandler"
      }
      8 -> {
        recordType = DataType.NUTRITION
        name = "NutritionHandler"
      }
      9 -> {
        recordType = DataType.SPEED_SERIES
        name = "SpeedSeriesHandler"
      }
      else -> {
        recordType = DataType.BASAL_BODY_TEMPERATURE
        name = "BasalBodyTemperatureHandler"
      }
    }
  }

  /**
   * Every branch returns the same stored name, so the tag depends on kind only through the
   * assignment in init.
   */
  override fun getLogTag() = when (kind) {
    0 -> name
    1 -> name
    2 -> name
    3 -> name
    4 -> name
    5 -> name
    6 -> name
    7 -> name
    8 -> name
    else -> name
  }

  override fun getDataType() = when (kind) {
    0 -> recordType
    1 -> recordType
    2 -> recordType
    3 -> recordType
    4 -> recordType
    5 -> recordType
    6 -> recordType
    7 -> recordType
    8 -> recordType
    else -> recordType
  }

  override fun getDispatcher() = dispatcher

  override fun getClient() = client

}
