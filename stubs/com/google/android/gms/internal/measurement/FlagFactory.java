// Stand-in for play-services-measurement's flag factory (not served): each flag reads as the
// default it is declared with, and is listed in MeasurementDefaults.values.
package com.google.android.gms.internal.measurement;

import app.measurement.MeasurementDefaults;

import java.util.function.Supplier;

public final class FlagFactory {
    public static final FlagFactory instance = new FlagFactory();

    public Supplier<Object> booleanFlag(int index, String name, boolean defaultValue) {
        return declare(defaultValue);
    }

    public Supplier<Object> longFlag(long defaultValue, String name, int index) {
        return declare(defaultValue);
    }

    public Supplier<Object> stringFlag(int index, String name, String defaultValue) {
        return declare(defaultValue);
    }

    private static Supplier<Object> declare(Object defaultValue) {
        Supplier<Object> flag = () -> defaultValue;
        MeasurementDefaults.values.add(flag);
        return flag;
    }
}
