// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;

public final class AudienceFilter extends BundleParcel {
    public AudienceFilter(Bundle values) {
        super(values);
    }
}
