/*
 * Declares what a location backend must offer: a status listener, a permission-aware request
 * start, activity-result handling, location updates and disconnect. It also has a static check
 * that location services are on.
 */
package location.client;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import location.result.LocationResultCallback;
import location.update.LocationUpdate;

public interface LocationClient {
  static boolean isLocationEnabled(Context context) {
    final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    boolean gpsEnabled;
    boolean networkEnabled;

    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    // Returns true if either the GPS or the network provider is enabled, so it gives false only
    // when both are off.
    return gpsEnabled || networkEnabled;
  }

  void setListener(LocationStateListener onStatus);

  void startRequest(Activity activity, PermissionRequest request, LocationResultCallback listener);

  boolean handleActivityResult(int requestCode, int resultCode);

  void updateLocation(LocationUpdate location, LocationUpdate previous);

  void disconnect();
}
