package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Provider that either loads a registrar by class name or returns a given registrar, chosen by {@code a}.
 */
public final class b implements Provider {

    public final int a;
    public final Object b;

    public b(Object arg, int t) {
        this.a = t;
        this.b = arg;
    }

    @Override
    public final Object get() {
        // Mode 0 requires b to be a String. Any other mode requires a ComponentRegistrar. A
        // mismatch throws ClassCastException.
        switch (a) {
            case 0:
                return ComponentDiscovery.a((String) b);
            default:
                return ComponentRuntime.Builder.a((ComponentRegistrar) b);
        }
    }
}
