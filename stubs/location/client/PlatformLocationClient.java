// Stand-in for the location plugin's LocationManager client (not served): streams the best
// enabled provider's positions to the result callback.
package location.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import location.result.LocationResultCallback;
import location.update.LocationUpdate;

public class PlatformLocationClient implements LocationClient {
    protected final Context context;
    protected final PluginCallback callback;
    private final LocationManager manager;
    private LocationListener active;

    public PlatformLocationClient(Context context, PluginCallback callback) {
        this.context = context;
        this.callback = callback;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void setListener(LocationStateListener onStatus) {
        onStatus.onLocationStateChanged(LocationClient.isLocationEnabled(context));
    }

    // Reports false (and an error) when the request's permission is missing, else true.
    protected final boolean checkPermission(PermissionRequest request) {
        if (context.checkSelfPermission(request.permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        callback.onError("PERMISSION_DENIED", request.permission + " is not granted");
        return false;
    }

    @Override
    public void startRequest(Activity activity, PermissionRequest request, LocationResultCallback listener) {
        if (!checkPermission(request)) {
            return;
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            callback.onError("LOCATION_SERVICES_DISABLED", "No location provider is enabled");
            return;
        }
        disconnect();
        active = listener::onLocation;
        manager.requestLocationUpdates(provider, 0L, 0f, active, Looper.getMainLooper());
    }

    // This client starts no activity, so it never claims a result.
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return false;
    }

    // Hands the newest last known position of the enabled providers to location (null when there
    // is none); previous is not used by this client.
    @Override
    public void updateLocation(LocationUpdate location, LocationUpdate previous) {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        location.onLocation(newest);
    }

    @Override
    public void disconnect() {
        if (active != null) {
            manager.removeUpdates(active);
            active = null;
        }
    }
}
