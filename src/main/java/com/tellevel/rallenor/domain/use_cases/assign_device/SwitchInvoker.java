/*
 * Turns a selector into a Kotlin Function0 that, when invoked, returns one of two payload-free
 * messages from AssignDeviceUseCaseImpl$invoke$1.
 */
package com.tellevel.rallenor.domain.use_cases.assign_device;

import kotlin.jvm.functions.Function0;

// Picks one of the use case's argument-less lambdas by selector.
public final class SwitchInvoker implements Function0 {
    public final int selector;

    public SwitchInvoker(int plArgs) {
        this.selector = plArgs;
    }

    @Override
    public final Object invoke() {
        // Only 0 picks fixedMessage; every other selector, negative values included, picks
        // otherFixedMessage.
        switch (this.selector) {
            case 0:
                return AssignDeviceUseCaseImpl$invoke$1.fixedMessage();
            default:
                return AssignDeviceUseCaseImpl$invoke$1.otherFixedMessage();
        }
    }
}
