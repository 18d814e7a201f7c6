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
        0 -> 1
        else -> SupportTable
            .entries[id]
            ?.platformVersion
            ?.let {
                // SDK_INT is checked first so getExtensionVersion(34) only runs on API 34 or
                // later.
                Build.VERSION.SDK_INT >= 34 && (it.version <= SdkExtensions.getExtensionVersion(34))
            }
            ?.let { if (it) 2 else 1 }
            ?: 1
    }
}
