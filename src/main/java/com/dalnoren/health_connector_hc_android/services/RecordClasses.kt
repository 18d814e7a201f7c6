package com.dalnoren.health_connector_hc_android.services

import androidx.health.connect.client.records.Record
import app.health.dto.DataType
import app.health.toRecordClass
import kotlin.reflect.KClass

/** The data type's Health Connect record class (the map in app.health), typed for the client's calls. */
@Suppress("UNCHECKED_CAST")
fun DataType.recordClass(): KClass<out Record> = toRecordClass() as KClass<out Record>
