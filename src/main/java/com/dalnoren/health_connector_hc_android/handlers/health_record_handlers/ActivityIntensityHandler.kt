package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import Z.b_2
import com.dalnoren.health_connector_hc_android.handlers.AggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import app.health.dto.AggregateRequest
import app.health.dto.DataType
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Serves one fixed data type and implements aggregate itself rather than supplying a metric map.
 */
internal class ActivityIntensityHandler(
  override val dispatcher: CoroutineDispatcher,
  override val client: b_2,
):
  RecordWriteHandler, RecordUpdateHandler, RecordSource, CustomMetricsHandler, AggregateHandler {

  private val recordType = DataType.ACTIVITY_INTENSITY
  private val name = "ActivityIntensityHandler"

  /**
   * The operation name and the request are handed to executeOperation along with the aggregation
   * work.
   */
  override suspend fun aggregate(request: AggregateRequest) =
    executeOperation("aggregate", mapOf("request" to request)) {
      aggregateActivityIntensity(request)
    }

  override fun getLogTag() = name

  override fun getDataType() = recordType
}
