// Stand-in for a play-services-measurement flag group holder (not served): c.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class a2_2 {
    public static final a2_2 w = new a2_2();

    public final Supplier<Object> c = () -> this;
}
