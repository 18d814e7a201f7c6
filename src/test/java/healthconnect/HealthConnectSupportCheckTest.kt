/*
 * Checks HealthConnectSupportCheck.getFeatureStatus against faked SDK extension versions. The
 * default instance reports 1 for every id. An instance built with 1 reports 2 for an id once the
 * extension version reaches that id's required version, and reports 1 before that and for unknown
 * ids. The Extensions shadow replaces SdkExtensions.getExtensionVersion with a settable static
 * value.
 */
package healthconnect

import android.os.ext.SdkExtensions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HealthConnectSupportCheckTest.Extensions::class])
class HealthConnectSupportCheckTest {
    /** The device's SDK extension versions: [version] for every extension. */
    @Implements(SdkExtensions::class)
    class Extensions {
        companion object {
            /**
             * One value is shared by all extensions; each case sets it before calling the check.
             */
            var version = 0

            @JvmStatic
            @Implementation
            fun getExtensionVersion(extension: Int) = version
        }
    }

    @Test
    fun modeZeroAlwaysReportsOneOtherwiseThePlatformVersionDecides() {
        val ids = listOf(1, 5, 6, 99)
        // Version 15 would already enable ids 1 and 5 for mode 1, so all ones here shows that the
        // default instance ignores the version.
        Extensions.version = 15
        assertEquals(listOf(1, 1, 1, 1), ids.map { HealthConnectSupportCheck.defaultInstance.getFeatureStatus(it) })
        // entries need platform versions 13, 15 and 16; 99 has none
        val byVersion = listOf(0, 13, 15, 16).map { v -> Extensions.version = v; ids.map { HealthConnectSupportCheck(1).getFeatureStatus(it) } }
        assertEquals(listOf(listOf(1, 1, 1, 1), listOf(2, 1, 1, 1), listOf(2, 2, 1, 1), listOf(2, 2, 2, 1)), byVersion)
    }
}
