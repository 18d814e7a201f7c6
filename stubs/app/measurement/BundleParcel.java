// Stand-in base for play-services-measurement's parcels (not served): the values travel as one Bundle.
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BundleParcel implements Parcelable {
    public final Bundle values;

    protected BundleParcel(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
