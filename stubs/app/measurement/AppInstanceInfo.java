// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public final class AppInstanceInfo extends BundleParcel {
    public static final Creator<AppInstanceInfo> CREATOR = new Creator<AppInstanceInfo>() {
        @Override
        public AppInstanceInfo createFromParcel(Parcel source) {
            return new AppInstanceInfo(source.readBundle(AppInstanceInfo.class.getClassLoader()));
        }

        @Override
        public AppInstanceInfo[] newArray(int size) {
            return new AppInstanceInfo[size];
        }
    };

    public AppInstanceInfo(Bundle values) {
        super(values);
    }
}
