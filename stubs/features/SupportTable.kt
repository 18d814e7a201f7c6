// Stand-in for connect-client's Kotlin-internal HealthConnectFeatures.FEATURE_TO_VERSION_INFO_MAP
// (feature id -> the Health Connect APK / platform SDK-extension version that ships it).
package features

import healthconnect.HealthConnectVersionInfo
import healthconnect.PlatformVersion

object SupportTable {
    val entries: Map<Int, HealthConnectVersionInfo> = mapOf(
        1 to HealthConnectVersionInfo(171302L, PlatformVersion(13)),
        2 to HealthConnectVersionInfo(PlatformVersion(13)),
        4 to HealthConnectVersionInfo(171302L, PlatformVersion(13)),
        3 to HealthConnectVersionInfo(PlatformVersion(13)),
        5 to HealthConnectVersionInfo(PlatformVersion(15)),
        6 to HealthConnectVersionInfo(PlatformVersion(16)),
    )
}
