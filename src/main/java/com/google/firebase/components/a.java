package com.google.firebase.components;

/**
 * Component factory that dispatches to one of two {@link Component} lambda bodies, chosen by {@code a}.
 */
public final class a implements ComponentFactory {

    public final int a;
    public final Object b;

    public a(Object o, int t) {
        this.a = t;
        this.b = o;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Any value other than 0 takes the default branch, so only two bodies are ever reachable.
        switch (a) {
            case 0: {
                return Component.b(b, componentContainer);
            }
            default: {
                return Component.a(b, componentContainer);
            }
        }
    }
}
