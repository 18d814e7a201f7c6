/*
 * Checks two parts of LocationClientManager. create builds a FusedLocationClient only when Play
 * services answer 0 (available) and forceLegacy is false; otherwise it builds a
 * PlatformLocationClient. onActivityResult offers a result to the listeners in list order and
 * stops at the first one that returns true. The Availability shadow replaces the availability
 * check with a settable answer, so create can be steered without Play services.
 */
package location.client

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocationClientManagerTest.Availability::class])
class LocationClientManagerTest {
    /** Play services' availability answer, set by the test. */
    @Implements(GoogleApiAvailabilityLight::class)
    class Availability {
        /**
         * Static, so the shadow Robolectric creates and the test read and write one shared value.
         */
        companion object { var answer = 0 }

        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int) = answer
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Does nothing; these tests only look at which client is built and at how results are routed.
     */
    private val callback = PluginCallback { _, _ -> }

    /**
     * Sets the shadowed answer before create so the choice reflects it. It returns the simple
     * class name so that kinds compare as strings.
     */
    private fun kind(answer: Int, forceLegacy: Boolean): String {
        Availability.answer = answer
        return LocationClientManager.create(context, forceLegacy, callback).javaClass.simpleName
    }

    @Test
    fun createPicksFusedOnlyWhenPlayServicesAreAvailableAndNotForcedLegacy() {
        assertEquals(
            listOf("FusedLocationClient", "PlatformLocationClient", "PlatformLocationClient", "PlatformLocationClient"),
            listOf(kind(0, false), kind(1, false), kind(2, false), kind(0, true)),
        )
    }

    @Test
    fun activityResultsGoToEachClientUntilOneClaimsThem() {
        val asked = mutableListOf<String>()
        // Each client logs the call as name:requestCode:resultCode and answers with the given
        // claim, so the log shows which listeners were asked.
        fun client(name: String, claims: Boolean) = object : PlatformLocationClient(context, callback) {
            override fun handleActivityResult(requestCode: Int, resultCode: Int): Boolean {
                asked += "$name:$requestCode:$resultCode"
                return claims
            }
        }
        val manager = LocationClientManager()
        manager.listeners += listOf(client("a", false), client("b", true), client("c", true))

        // First round: a declines and b claims, so c is never asked and the result is true.
        val claimed = mutableListOf(manager.onActivityResult(7, -1, null))
        // Removing b and c leaves only a, which declines. So the second result is false and only a
        // is logged.
        manager.listeners.subList(1, 3).clear()
        claimed += manager.onActivityResult(9, 0, null)
        assertEquals(listOf(true, false), claimed)
        assertEquals(listOf("a:7:-1", "b:7:-1", "a:9:0"), asked)
    }
}
