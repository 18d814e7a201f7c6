// Stand-in for an internal callback runnable (not served): hands value to its target.
package com.google.common.util.concurrent;

import java.util.function.Consumer;

public final class CallbackRunnable implements Runnable {
    private final Consumer<Object> target;
    private final Object value;

    @SuppressWarnings("unchecked")
    public CallbackRunnable(Object target, Object value) {
        this.target = (Consumer<Object>) target;
        this.value = value;
    }

    @Override
    public void run() {
        target.accept(value);
    }
}
