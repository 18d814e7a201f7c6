// Stand-in for a play-services-measurement boolean flag (not served); it reads as its default, false.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class S1_2 {
    public static final Supplier<Object> a = M1_2.a.B(0, "S1_2", false);
}
