/*
 * Wraps static three-argument handlers as a Kotlin Function3, binding an owner at construction and
 * passing the call arguments through with casts chosen by type. Case 0 and the default treat the
 * first argument as a Throwable cause and the third as a CoroutineContext, while cases 1 and 2
 * treat the first as a SelectInstance and pass the third uncast.
 */
package app.coroutines.adapters;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * Three-argument callback that dispatches to a cancellation or select handler, chosen by {@code type}.
 */
public final class ContinuationHandler implements Function3 {
    public final int type;
    /**
     * Bound first argument of every handler; its required class depends on type: Function1 for 0,
     * BufferedChannel for 1, MutexImpl for 2, SemaphoreAndMutexImpl otherwise.
     */
    public final Object owner;

    public ContinuationHandler(Object o, int t) {
        this.type = t;
        this.owner = o;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object ctx) {
        switch (type) {
            case 0: {
                return CancellableContinuationImpl.a(
                        ((Function1) owner),
                        ((Throwable) cause),
                        value,
                        ((CoroutineContext) ctx)
                );
            }
            case 1: {
                return BufferedChannel.b(
                        ((BufferedChannel) owner),
                        ((SelectInstance) cause),
                        value,
                        ctx
                );
            }
            case 2: {
                return MutexImpl.c(
                        ((MutexImpl) owner),
                        ((SelectInstance) cause),
                        value,
                        ctx
                );
            }
            // This is the only branch that casts value, which must be Unit here.
            default: {
                return SemaphoreAndMutexImpl.a(
                        ((SemaphoreAndMutexImpl) owner),
                        ((Throwable) cause),
                        ((Unit) value),
                        ((CoroutineContext) ctx)
                );
            }
        }
    }
}
