/*
 * Function0 that picks one of three toast lambdas by id: 0 gives the error toast, 1 the success
 * toast, and any other value the plain toast.
 */
package com.tellevel.rallenor.ui.core.components.toasts;

import kotlin.jvm.functions.Function0;

public final class ToastSingletonCallback implements Function0 {
    public final int id;

    public ToastSingletonCallback(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ComposableSingletons$ErrorToastKt$2.invoke$lambda$0();
            case 1:
                return ComposableSingletons$SuccessToastKt$2.invoke$lambda$0();
            default:
                return ComposableSingletons$ToastKt$2.invoke$lambda$0();
        }
    }
}
