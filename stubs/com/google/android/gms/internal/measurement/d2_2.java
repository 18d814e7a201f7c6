// Stand-in for a play-services-measurement flag group holder (not served): get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class d2_2 {
    private static final d2_2 group = new d2_2();

    public static final Supplier<Object> w = () -> group;
}
