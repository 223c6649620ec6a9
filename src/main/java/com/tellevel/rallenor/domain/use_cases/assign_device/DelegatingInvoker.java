/*
 * Wraps a payload and an integer selector as a Kotlin no-argument function. When invoked, it
 * builds one of three messages through AssignDeviceUseCaseImpl$invoke$1, so message construction
 * is deferred until someone calls invoke.
 */
package com.tellevel.rallenor.domain.use_cases.assign_device;

import com.tellevel.mobile.sdk.FlowState;

import kotlin.jvm.functions.Function0;

// Picks one of the use case's lambdas by selector, passing the captured payload.
public final class DelegatingInvoker implements Function0 {
    public final int selector;
    public final Object payload;

    public DelegatingInvoker(Object plArgs, int opt) {
        this.selector = opt;
        this.payload = plArgs;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        Object payload = this.payload;
        // Selectors 0 and 1 cast the payload to String. Any other value, such as 2 or -1, falls to
        // the default and casts it to FlowState.Success, so a payload of the wrong type throws
        // ClassCastException only when invoke runs.
        switch (selector) {
            case 0:
                return AssignDeviceUseCaseImpl$invoke$1.stringMessage((String) payload);
            case 1:
                return AssignDeviceUseCaseImpl$invoke$1.otherStringMessage((String) payload);
            default:
                return AssignDeviceUseCaseImpl$invoke$1.successMessage((FlowState.Success) payload);
        }
    }
}
