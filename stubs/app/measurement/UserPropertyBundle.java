// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public final class UserPropertyBundle extends BundleParcel {
    public static final Creator<UserPropertyBundle> CREATOR = new Creator<UserPropertyBundle>() {
        @Override
        public UserPropertyBundle createFromParcel(Parcel source) {
            return new UserPropertyBundle(source.readBundle(UserPropertyBundle.class.getClassLoader()));
        }

        @Override
        public UserPropertyBundle[] newArray(int size) {
            return new UserPropertyBundle[size];
        }
    };

    public UserPropertyBundle(Bundle values) {
        super(values);
    }
}
