/*
 * Holds a platform version plus an APK version code, which may be null.
 */
package healthconnect

data class HealthConnectVersionInfo(
        val apkVersionCode: Long?,
        val platformVersion: PlatformVersion,
)
{
        constructor(platformVersion: PlatformVersion): this(null, platformVersion = platformVersion)
}
