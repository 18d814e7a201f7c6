// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;

public final class EventParcel extends BundleParcel {
    public EventParcel(Bundle values) {
        super(values);
    }
}
