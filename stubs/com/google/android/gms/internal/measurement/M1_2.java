// Stand-in for play-services-measurement's flag factory (not served): each flag reads as the
// default it is declared with, and is listed in MeasurementDefaults.values.
package com.google.android.gms.internal.measurement;

import app.measurement.MeasurementDefaults;

import java.util.function.Supplier;

public final class M1_2 {
    public static final M1_2 a = new M1_2();

    public Supplier<Object> B(int index, String name, boolean defaultValue) {
        return declare(defaultValue);
    }

    public Supplier<Object> E(long defaultValue, String name, int index) {
        return declare(defaultValue);
    }

    public Supplier<Object> G(int index, String name, String defaultValue) {
        return declare(defaultValue);
    }

    private static Supplier<Object> declare(Object defaultValue) {
        Supplier<Object> flag = () -> defaultValue;
        MeasurementDefaults.values.add(flag);
        return flag;
    }
}
