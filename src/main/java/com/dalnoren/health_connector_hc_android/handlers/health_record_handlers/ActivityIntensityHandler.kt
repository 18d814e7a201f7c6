/*
 * Binds the activity-intensity data type to a Health Connect client and a coroutine dispatcher,
 * and returns them through the interface accessors it overrides. Aggregation is the only operation
 * written here: it passes the request to aggregateActivityIntensity inside executeOperation, under
 * the operation name "aggregate".
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import androidx.health.connect.client.HealthConnectClient
import com.dalnoren.health_connector_hc_android.handlers.AggregateHandler
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordUpdateHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import com.dalnoren.health_connector_hc_android.handlers.executeOperation
import app.health.dto.AggregateRequest
import app.health.dto.DataType
import kotlinx.coroutines.CoroutineDispatcher

internal class ActivityIntensityHandler(
  private val dispatcher: CoroutineDispatcher,
  private val client: HealthConnectClient,
):
  RecordWriteHandler, RecordUpdateHandler, RecordSource, CustomMetricsHandler, AggregateHandler {

  private val recordType = DataType.ACTIVITY_INTENSITY
  private val name = "ActivityIntensityHandler"

  /**
   * The method returns whatever executeOperation returns, with the type inferred from this
   * expression body; the request goes both into the parameter map and to
   * aggregateActivityIntensity.
   */
  override suspend fun aggregate(request: AggregateRequest) =
    executeOperation("aggregate", mapOf("request" to request)) {
      aggregateActivityIntensity(request)
    }

  override fun getLogTag() = name

  override fun getDispatcher() = dispatcher

  override fun getClient() = client

  override fun getDataType() = recordType
}
