// Stand-in for a play-services-measurement flag group holder (not served): supplier.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class NumberedFlagGroup {
    private static final NumberedFlagGroup group = new NumberedFlagGroup();

    public static final Supplier<Object> supplier = () -> group;
}
