package com.dalnoren.health_connector_hc_android

import app.health.dto.HealthPlatformFeatureDto

class LoggedOperationCoroutine(
    private val operation: String,
    private val logContext: Map<String, HealthPlatformFeatureDto>,
    private val callback: (Result<Any?>) -> Unit,
    private val plugin: HealthConnectorPlugin,
    private val feature: HealthPlatformFeatureDto,
) {
    suspend operator fun invoke() {
        // invoke returns Unit, so the feature status reaches the caller only through the callback
        // handed to executeOperation.
        HealthConnectorPlugin.executeOperation(operation, logContext, callback) {
            FeatureStatusLambda(
                operation,
                logContext,
                plugin,
                feature
            ).execute()
        }
    }
}
