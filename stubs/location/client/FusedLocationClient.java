// Stand-in for the location plugin's fused client (not served): streams positions through
// play-services-location's FusedLocationProviderClient.
package location.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import location.result.LocationResultCallback;

public final class FusedLocationClient extends PlatformLocationClient {
    private final FusedLocationProviderClient fused;
    private LocationListener active;

    public FusedLocationClient(Context context, PluginCallback callback) {
        super(context, callback);
        this.fused = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    public void startRequest(Activity activity, PermissionRequest request, LocationResultCallback listener) {
        if (!checkPermission(request)) {
            return;
        }
        disconnect();
        active = listener::onLocation;
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L).build();
        fused.requestLocationUpdates(locationRequest, active, Looper.getMainLooper());
    }

    @Override
    public void disconnect() {
        if (active != null) {
            fused.removeLocationUpdates(active);
            active = null;
        }
    }
}
