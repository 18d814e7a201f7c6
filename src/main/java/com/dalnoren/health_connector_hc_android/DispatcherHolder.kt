package com.dalnoren.health_connector_hc_android

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the plugin's Health Connect work runs on. */
object DispatcherHolder {
    val io: CoroutineDispatcher = Dispatchers.IO
}
