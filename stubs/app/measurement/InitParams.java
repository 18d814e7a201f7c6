// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;

public final class InitParams extends BundleParcel {
    public InitParams(Bundle values) {
        super(values);
    }
}
