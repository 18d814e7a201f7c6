// Stand-in for the location plugin's one-shot position callback (not served).
package location.update;

import android.location.Location;

public interface LocationUpdate {
    void onLocation(Location location);
}
