// Stand-in for the location plugin's position callback (not served).
package location.result;

import android.location.Location;

public interface LocationResultCallback {
    void onLocation(Location location);
}
