// Stand-in for play-services-measurement's batch fetch result parcel (not served).
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike a real Parcelable, this stub has no static CREATOR field, so it can be written to a
 * Parcel but not read back from one.
 */
public final class CallbackResult implements Parcelable {
    public final List batches;

    public CallbackResult(List batches) {
        this.batches = batches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(batches);
    }
}
