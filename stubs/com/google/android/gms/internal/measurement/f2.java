// Stand-in for a play-services-measurement flag factory (not served); it declares flags like M1_2.
package com.google.android.gms.internal.measurement;

public final class f2 {
    public static final M1_2 a = M1_2.a;
}
