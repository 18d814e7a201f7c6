package com.dalnoren.health_connector_hc_android.handlers

/** Marks a handler whose data type has its own set of supported metrics (or none). */
interface CustomMetricsHandler
