// Stand-in for play-services-measurement's screen tracker (not served): c is the measurement
// client, z the current entry; t records how long an entry was shown.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class D4_2 {
    public Object c;
    public A4_2 z;
    public final List<Object[]> exposures = new ArrayList<>();

    public D4_2(Object client) {
        c = client;
    }

    public void t(A4_2 entry, boolean force, long elapsedMillis) {
        exposures.add(new Object[] {entry, force, elapsedMillis});
    }
}
