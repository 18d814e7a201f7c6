// Stand-in for a play-services-measurement flag group holder (not served): c.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class Q1_2 {
    public static final Q1_2 w = new Q1_2();

    public final Supplier<Object> c = () -> this;
}
