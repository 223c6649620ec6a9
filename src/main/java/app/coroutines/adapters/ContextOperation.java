/*
 * Adapts seven static two-argument functions to Kotlin's Function2 so they can be passed where a
 * lambda is expected. The type, fixed at construction, selects the function and decides how each
 * argument is cast.
 */
package app.coroutines.adapters;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.serialization.SerializersCacheKt;

/**
 * Two-argument operation, mostly used as a fold step over context elements, chosen by {@code type}.
 */
public final class ContextOperation implements Function2 {

    public final int type;

    public ContextOperation(int t) {
        this.type = t;
    }

    @Override
    public final Object invoke(Object mem, Object current) {
        // Cases 0 to 4 treat current as a CoroutineContext.Element and differ in the accumulator
        // type: Boolean, CoroutineContext, Integer, uncast, or ThreadContextElement; an argument
        // of the wrong kind throws ClassCastException.
        switch (type) {
            case 0: {
                return CoroutineContextKt.c(
                        ((Boolean) mem),
                        ((CoroutineContext.Element) current)
                );
            }
            case 1: {
                return CoroutineContextKt.b(
                        ((CoroutineContext) mem),
                        ((CoroutineContext.Element) current)
                );
            }
            case 2: {
                return SafeCollector.a(
                        ((Integer) mem),
                        ((CoroutineContext.Element) current)
                );
            }
            case 3: {
                return ThreadContextKt.b(mem, ((CoroutineContext.Element) current));
            }
            case 4: {
                return ThreadContextKt.a(
                        ((ThreadContextElement) mem),
                        ((CoroutineContext.Element) current)
                );
            }
            // Type 5 and the default take a KClass and a List instead of context elements; any
            // type other than 0 to 5 reaches the default branch.
            case 5: {
                return SerializersCacheKt.e(((KClass) mem), ((List) current));
            }
            default: {
                return SerializersCacheKt.d(((KClass) mem), ((List) current));
            }
        }
    }
}
