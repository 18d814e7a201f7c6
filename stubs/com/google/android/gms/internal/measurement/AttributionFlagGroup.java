// Stand-in for a play-services-measurement flag group holder (not served): supplier.get() hands out the
// group.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class AttributionFlagGroup {
    private static final AttributionFlagGroup group = new AttributionFlagGroup();

    public static final Supplier<Object> supplier = () -> group;
}
