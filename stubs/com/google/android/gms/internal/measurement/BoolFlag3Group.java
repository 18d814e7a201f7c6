// Stand-in for a play-services-measurement flag group holder (not served): supplier.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class BoolFlag3Group {
    public static final BoolFlag3Group instance = new BoolFlag3Group();

    public final Supplier<Object> supplier = () -> this;
}
