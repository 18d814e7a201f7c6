// Stand-in for a play-services-measurement boolean flag (not served); it reads as its default, false.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class BoolFlag1 {
    public static final Supplier<Object> flag = FlagFactory.instance.booleanFlag(0, "bool_flag_1", false);
}
