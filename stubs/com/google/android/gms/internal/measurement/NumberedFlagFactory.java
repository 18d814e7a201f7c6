// Stand-in for a play-services-measurement flag factory (not served); it declares flags like FlagFactory.
package com.google.android.gms.internal.measurement;

public final class NumberedFlagFactory {
    public static final FlagFactory factory = FlagFactory.instance;
}
