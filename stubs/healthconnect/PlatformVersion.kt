// Stand-in for connect-client's Kotlin-internal HealthConnectPlatformVersion: the Android 14 (API 34)
// SDK-extension version from which the platform provides a feature.
package healthconnect

data class PlatformVersion(val version: Int)
