// Stand-in for play-services-measurement's screen tracker (not served): client is the
// measurement client, currentEntry the current entry; recordExposure records how long an entry was shown.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class ScreenTracker {
    public Object client;
    public ScreenEntry currentEntry;
    public final List<Object[]> exposures = new ArrayList<>();

    public ScreenTracker(Object client) {
        this.client = client;
    }

    public void recordExposure(ScreenEntry entry, boolean force, long elapsedMillis) {
        exposures.add(new Object[] {entry, force, elapsedMillis});
    }
}
