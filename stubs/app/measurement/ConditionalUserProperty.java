// Stand-in for a play-services-measurement parcel (not served).
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;

public final class ConditionalUserProperty extends BundleParcel {
    public static final Creator<ConditionalUserProperty> CREATOR = new Creator<ConditionalUserProperty>() {
        @Override
        public ConditionalUserProperty createFromParcel(Parcel source) {
            return new ConditionalUserProperty(source.readBundle(ConditionalUserProperty.class.getClassLoader()));
        }

        @Override
        public ConditionalUserProperty[] newArray(int size) {
            return new ConditionalUserProperty[size];
        }
    };

    public ConditionalUserProperty(Bundle values) {
        super(values);
    }
}
