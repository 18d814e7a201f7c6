// Stand-in for a play-services-measurement flag group holder (not served): supplier.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class BoolFlag1Group {
    public static final BoolFlag1Group instance = new BoolFlag1Group();

    public final Supplier<Object> supplier = () -> this;
}
