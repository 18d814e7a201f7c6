// Stand-in for a play-services-measurement flag group holder (not served): c.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class m2_2 {
    public static final m2_2 w = new m2_2();

    public final Supplier<Object> c = () -> this;
}
