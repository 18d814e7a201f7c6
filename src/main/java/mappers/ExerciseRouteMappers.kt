package mappers

import app.health.dto.ExerciseRouteLocationDto
import androidx.health.connect.client.records.ExerciseRoute

/** Converts a Health Connect route into its Pigeon form: one location per point, lengths in meters. */
fun ExerciseRoute.toExerciseRouteDto(): app.health.dto.ExerciseRoute =
    app.health.dto.ExerciseRoute(
        route.map {
            ExerciseRouteLocationDto(
                it.time.toEpochMilli(),
                it.latitude,
                it.longitude,
                it.altitude?.inMeters,
                it.horizontalAccuracy?.inMeters,
                it.verticalAccuracy?.inMeters,
            )
        },
    )
