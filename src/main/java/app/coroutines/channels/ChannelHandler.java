/*
 * Binds an owner and an element into a Kotlin Function3 whose call forwards both, plus the cause,
 * value and context it receives, to one of two static handlers selected by type.
 */
package app.coroutines.channels;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.sync.MutexImpl;

/**
 * Cancellation callback for a channel element or a mutex owner, chosen by {@code type}.
 */
public final class ChannelHandler implements Function3 {

    public final int type;
    public final Object owner;
    /**
     * Passed through uncast in both branches, so any object is accepted here.
     */
    public final Object element;

    public ChannelHandler(Object o, Object e, int t) {
        this.type = t;
        this.owner = o;
        this.element = e;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object ctx) {
        switch (type) {
            case 0: {
                return BufferedChannel.c(
                        ((Function1) owner),
                        element,
                        (Throwable) cause,
                        value,
                        ((CoroutineContext) ctx)
                );
            }
            // Every type except 0 lands here and requires owner to be a MutexImpl, whereas case 0
            // needs a Function1.
            default: {
                return MutexImpl.b(
                        ((MutexImpl) owner),
                        element,
                        (Throwable) cause,
                        value,
                        (CoroutineContext) ctx
                );
            }
        }
    }
}
