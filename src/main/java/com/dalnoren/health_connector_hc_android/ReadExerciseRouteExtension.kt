/*
 * Loads an exercise session record by id and turns its route into an ExerciseRoute DTO, choosing a
 * branch by the kind of route result the record holds. When consent is needed, healthDataService
 * asks for it through the given activity, and a null route from that call is treated as a refusal
 * and raises AuthorizationException. A session with no route data, or a result type not matched
 * here, yields null rather than an error. Failures are handled as in the permission check:
 * HealthException and cancellation pass through, and anything else is logged and wrapped.
 */
package com.dalnoren.health_connector_hc_android

import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import com.dalnoren.health_connector_hc_android.logger.HealthLogger
import app.health.dto.ExerciseRoute
import androidx.activity.ComponentActivity
import health.errors.AuthorizationException
import health.errors.HealthException
import health.errors.UnknownException
import kotlinx.coroutines.CancellationException
import mappers.toExerciseRouteDto

/** Reads exercise route data from Health Connect. */
internal suspend fun HealthConnectorClient.readExerciseRoute(
    exerciseSessionId: String,
    activity: ComponentActivity,
): ExerciseRoute? {
    val operation = "read_exercise_route"
    val params = mapOf("exercise_session_id" to exerciseSessionId)

    HealthLogger.debug(
        tag = "HealthConnectorClient",
        message = "Reading exercise route",
        operation = operation,
        context = params,
    )

    return try {
        // A failure in this lookup that is neither a HealthException nor cancellation, such as an
        // id with no record, ends in the generic catch and becomes UnknownException.
        val response = client.readRecord(ExerciseSessionRecord::class, exerciseSessionId)
        when (val result = response.record.exerciseRouteResult) {
            is ExerciseRouteResult.Data -> {
                val route = result.exerciseRoute
                HealthLogger.info(
                    tag = "HealthConnectorClient",
                    message = "Exercise route data retrieved successfully",
                    operation = operation,
                    context = params + mapOf("location_count" to route.route.size),
                )
                route.toExerciseRouteDto()
            }

            is ExerciseRouteResult.NoData -> {
                HealthLogger.info(
                    tag = "HealthConnectorClient",
                    message = "No exercise route data available",
                    operation = operation,
                    context = params,
                )
                // Null here means the session exists but has no route, and the caller cannot tell
                // this apart from the unknown-type branch.
                null
            }

            is ExerciseRouteResult.ConsentRequired -> {
                HealthLogger.debug(
                    tag = "HealthConnectorClient",
                    message = "Exercise route consent required, launching consent dialog",
                    operation = operation,
                    context = params,
                )

                // The activity is needed to show the consent dialog, and this call suspends until
                // it returns a route or null.
                val route = healthDataService.requestRouteConsent(activity, exerciseSessionId)
                if (route == null) {
                    HealthLogger.warning(
                        tag = "HealthConnectorClient",
                        message = "Exercise route consent denied by user",
                        operation = operation,
                        context = params,
                    )
                    // The warning is logged first, so a refusal is recorded as a warning and not
                    // as an error.
                    throw AuthorizationException(
                        "User denied consent to read exercise route",
                        null,
                    )
                }

                HealthLogger.info(
                    tag = "HealthConnectorClient",
                    message = "Exercise route consent granted, route retrieved",
                    operation = operation,
                    context = params + mapOf("location_count" to route.route.size),
                )
                route.toExerciseRouteDto()
            }

            else -> {
                // Any other result subtype returns null instead of failing the read.
                HealthLogger.warning(
                    tag = "HealthConnectorClient",
                    message = "Unknown exercise route result type",
                    operation = operation,
                    context = params,
                )
                null
            }
        }
    } catch (err: HealthException) {
        // Errors that are already mapped, including a denied consent, are passed through unchanged.
        throw err
    } catch (err: CancellationException) {
        // This clause has to come before the Exception clause, or cancellation would be wrapped as
        // UnknownException.
        throw err
    } catch (err: Exception) {
        HealthLogger.error(
            tag = "HealthConnectorClient",
            message = "Unsupported operation exception while $operation",
            operation = operation,
            error = err,
        )
        // If err.message is null, the text reads "Failed to read_exercise_route: Unknown error".
        throw UnknownException("Failed to $operation: ${err.message ?: "Unknown error"}", err, null)
    }
}
