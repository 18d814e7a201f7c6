/*
 * Picks which LocationClient implementation to build and passes Android activity results to
 * registered clients. create() builds the platform client when forced to, when Play Services
 * reports anything other than success, or when its classes are missing. Otherwise it builds the
 * fused client.
 */
package location.client;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

public final class LocationClientManager implements PluginRegistry.ActivityResultListener {
  public static LocationClientManager instance;
  /**
   * The copy-on-write list lets clients be added or removed while onActivityResult iterates,
   * without a ConcurrentModificationException.
   */
  public final CopyOnWriteArrayList<LocationClient> listeners = new CopyOnWriteArrayList<>();

  @Override
  public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    for (LocationClient client : listeners) {
      if (client.handleActivityResult(requestCode, resultCode)) {
        // The first client that claims the result ends the loop, and clients after it never see
        // that result.
        return true;
      }
    }
    return false;
  }

  public static LocationClient create(Context context, boolean forceLegacy, PluginCallback eventsController) {
    if (forceLegacy) {
      return new PlatformLocationClient(context, eventsController);
    }

    // The fused client is only used when the availability check returns ConnectionResult.SUCCESS.
    try {
      if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS) {
        return new FusedLocationClient(context, eventsController);
      } else {
        return new PlatformLocationClient(context, eventsController);
      }
    } catch (NoClassDefFoundError e) {
      return new PlatformLocationClient(context, eventsController);
    }
  }
}
