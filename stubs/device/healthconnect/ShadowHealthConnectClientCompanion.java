// Stand-in for the device's Health Connect service (not part of this project): under Robolectric
// this shadow of HealthConnectClient.Companion reports the service as available and hands every
// caller of HealthConnectClient.getOrCreate the one InMemoryHealthConnectClient of the process
// (InMemoryHealthConnectClient.reset() starts it afresh). Registered in robolectric.properties.
package device.healthconnect;

import android.content.Context;
import androidx.health.connect.client.HealthConnectClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(
    className = "androidx.health.connect.client.HealthConnectClient$Companion",
    isInAndroidSdk = false)
public class ShadowHealthConnectClientCompanion {
  @Implementation
  public int getSdkStatus(Context context, String providerPackageName) {
    return HealthConnectClient.SDK_AVAILABLE;
  }

  @Implementation
  public HealthConnectClient getOrCreate(Context context, String providerPackageName) {
    return InMemoryHealthConnectClient.getShared(context);
  }
}
