/*
 * Wraps a list in a no-argument function. When invoked, it passes the stored list to
 * SerializersCacheKt.c for variant 0, or to SerializersCacheKt.f for any other variant, and
 * returns the result. The list is held by reference, so changes made to it before invoke are seen
 * by the call.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.SerializersCacheKt;

public final class SerializersCacheLambda implements Function0 {
    public final int variant;
    public final List list;

    public SerializersCacheLambda(List list, int variant) {
        this.variant = variant;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        List list = this.list;
        switch (this.variant) {
            case 0:
                return SerializersCacheKt.c(list);
            default:
                return SerializersCacheKt.f(list);
        }
    }
}
