// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;

public final class EventListener extends BundleParcel {
    public EventListener(Bundle values) {
        super(values);
    }
}
