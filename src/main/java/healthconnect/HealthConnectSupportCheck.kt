package healthconnect

import androidx.health.connect.client.HealthConnectFeatures
import features.SupportTable

import android.os.Build
import android.os.ext.SdkExtensions

class HealthConnectSupportCheck(val mode: Int) : HealthConnectFeatures {

    companion object {
        /**
         * Shared mode-0 instance, which always reports 1.
         */
        val defaultInstance = HealthConnectSupportCheck(0)
    }

    // Mode 0 always reports 1; otherwise 2 is reported only when the entry's
    // platform version is within the device's SDK extension version for API 34.
    override fun getFeatureStatus(id: Int): Int = when (mode) {
        0 -> HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE
        else -> SupportTable
            .entries[id]
            ?.platformVersion
            ?.let {
                // SDK_INT is checked first so getExtensionVersion(34) only runs on API 34 or
                // later.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && (it.version <= SdkExtensions.getExtensionVersion(Build.VERSION_CODES.UPSIDE_DOWN_CAKE))
            }
            ?.let { if (it) HealthConnectFeatures.FEATURE_STATUS_AVAILABLE else HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE }
            ?: HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE
    }
}
