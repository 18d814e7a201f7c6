/*
 * Tests the readExerciseRoute channel method for a stored route, a session without a route, and a
 * route that needs user consent. Sessions are stored through a reflected ExerciseSessionRecord
 * constructor that takes an ExerciseRouteResult. In the consent case, the reply stays pending
 * until the test answers the started request screen with a route or a cancel. The first reply is
 * then the route DTO, and the second is a PERMISSION_NOT_GRANTED error.
 */
package com.dalnoren.health_connector_hc_android

import android.app.Activity
import android.content.Intent
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseRouteResult
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Length
import app.health.dto.ExerciseRouteLocationDto
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.health.connect.datatypes.ExerciseRoute as PlatformRoute
import android.health.connect.datatypes.units.Length as PlatformLength
import app.health.dto.ExerciseRoute as RouteDto

class ExerciseRouteChannelTest : ChannelTestBase() {
    private val start = Instant.ofEpochMilli(1_700_000_000_000)
    /**
     * Each route point is 60 seconds into a session that runs 600 seconds from start.
     */
    private val at = start.plusSeconds(60)

    @Test
    fun readsRouteNoRouteAndAsksConsent() {
        initialize()
        healthConnect.grantPermissions(
            "android.permission.health.READ_EXERCISE",
            "android.permission.health.WRITE_EXERCISE",
            "android.permission.health.WRITE_EXERCISE_ROUTE",
        )
        val stored = ExerciseRoute(listOf(ExerciseRoute.Location(at, 52.0, 13.0, altitude = Length.meters(30.0))))
        // The stored location, with an altitude of 30 meters, comes back as a DTO with altitude
        // 30.0 and the same timestamp in epoch milliseconds.
        assertEquals(route(52.0, 13.0, 30.0), success("readExerciseRoute", session(ExerciseRouteResult.Data(stored))))
        // A session without a route yields a successful reply whose value is null.
        assertEquals(null, success("readExerciseRoute", session(ExerciseRouteResult.NoData())))

        // Consent needed: the user allows it and Health Connect hands the route back.
        val hidden = session(ExerciseRouteResult.ConsentRequired())
        // send does not wait, because the reply only comes after the consent screen is answered.
        val allowed = send("readExerciseRoute", hidden)
        val screen = awaitStartedForResult()
        assertEquals("android.health.connect.action.REQUEST_EXERCISE_ROUTE", screen.action)
        assertEquals(hidden, screen.getStringExtra("android.health.connect.extra.SESSION_ID"))
        val given = PlatformRoute(listOf(
            PlatformRoute.Location.Builder(at, 52.5, 13.5).setAltitude(PlatformLength.fromMeters(40.0)).build(),
        ))
        // The route returned by the screen is a platform object, and its 40-meter altitude reaches
        // the DTO as 40.0.
        shadowOf(activity).receiveResult(
            screen, Activity.RESULT_OK, Intent().putExtra("android.health.connect.extra.EXERCISE_ROUTE", given),
        )
        assertEquals(listOf(route(52.5, 13.5, 40.0)), allowed.await())

        // The user refuses.
        val refused = send("readExerciseRoute", hidden)
        // A cancelled screen with no data counts as the user's refusal.
        shadowOf(activity).receiveResult(awaitStartedForResult(), Activity.RESULT_CANCELED, null)
        assertEquals(
            listOf("PERMISSION_NOT_GRANTED", "User denied consent to read exercise route", null),
            refused.await(),
        )
    }

    /**
     * The two trailing fields are left null, as the converted locations carry nothing there.
     */
    private fun route(latitude: Double, longitude: Double, altitude: Double) =
        RouteDto(listOf(ExerciseRouteLocationDto(at.toEpochMilli(), latitude, longitude, altitude, null, null)))

    /** Stores a session with [result] as its route (the constructor taking a result is library-internal). */
    private fun session(result: ExerciseRouteResult): String {
        // The twelve parameter types must match the constructor exactly, or getConstructor throws
        // NoSuchMethodException.
        val record = ExerciseSessionRecord::class.java.getConstructor(
            Instant::class.java, ZoneOffset::class.java, Instant::class.java, ZoneOffset::class.java,
            Metadata::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
            List::class.java, List::class.java, ExerciseRouteResult::class.java, String::class.java,
        ).newInstance(
            start, null, start.plusSeconds(600), null, Metadata.manualEntry(),
            ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, null, null, emptyList<Any>(), emptyList<Any>(), result, null,
        )
        // insertRecords is a suspend call; the one record inserted gets the only id returned.
        return runBlocking { healthConnect.insertRecords(listOf(record)) }.recordIdsList[0]
    }
}
