/*
 * One handler class serves six cycle-related data types, and the variant number picks both the
 * data type and the log tag. The dispatcher and client are handed back unchanged for the shared
 * handler interfaces to use.
 */
package com.dalnoren.health_connector_hc_android.handlers.health_record_handlers

import app.health.dto.DataType
import androidx.health.connect.client.HealthConnectClient
import com.dalnoren.health_connector_hc_android.handlers.CustomMetricsHandler
import com.dalnoren.health_connector_hc_android.handlers.RecordSource
import com.dalnoren.health_connector_hc_android.handlers.RecordWriteHandler
import kotlinx.coroutines.CoroutineDispatcher

internal class CycleEventHandler(
    private val dispatcher: CoroutineDispatcher,
    private val client: HealthConnectClient,
    val variant: Int,
) : CustomMetricsHandler, RecordWriteHandler, RecordSource {

    /**
     * Variants 1 to 5 map to named types, while any other value (0, negative or above 5) falls
     * through to cervical mucus, so an unexpected variant does not throw here.
     */
    override fun getDataType(): DataType = when (variant) {
        1 -> DataType.INTERMENSTRUAL_BLEEDING
        2 -> DataType.MENSTRUAL_FLOW_INSTANT
        3 -> DataType.MENSTRUATION_PERIOD
        4 -> DataType.OVULATION_TEST
        5 -> DataType.SEXUAL_ACTIVITY
        else -> DataType.CERVICAL_MUCUS
    }
    /**
     * Must stay in step with getDataType: variant 4 yields the ovulation test type and its tag,
     * while variant 9 gets the cervical mucus type and tag.
     */
    override fun getLogTag(): String = when (variant) {
        1 -> "IntermenstrualBleedingHandler"
        2 -> "MenstrualFlowInstantHandler"
        3 -> "MenstruationPeriodHandler"
        4 -> "OvulationTestHandler"
        5 -> "SexualActivityHandler"
        else -> "CervicalMucusHandler"
    }

    override fun getDispatcher() = dispatcher

    override fun getClient() = client
}
