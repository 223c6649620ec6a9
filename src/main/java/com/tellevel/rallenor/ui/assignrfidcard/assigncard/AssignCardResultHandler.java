/*
 * Adapts one AssignCardViewModel to a single-argument callback. Code 0 sends an
 * AssignRfidCardResponse to the success helper, and any other code sends a Throwable to the
 * failure helper.
 */
package com.tellevel.rallenor.ui.assignrfidcard.assigncard;

import com.tellevel.rallenor.data.model.assign_rfid_card.AssignRfidCardResponse;

import kotlin.jvm.functions.Function1;

public final class AssignCardResultHandler implements Function1 {
    public final int action;
    public final AssignCardViewModel viewModel;

    public AssignCardResultHandler(AssignCardViewModel assignCardViewModel, int i) {
        this.action = i;
        this.viewModel = assignCardViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The code is fixed per instance, so each instance serves a single outcome. Giving a
        // response to a failure-coded instance, or the reverse, throws ClassCastException.
        switch (this.action) {
            case 0:
                return AssignCardViewModel$attemptAssignRfidCard$2$1.handleSuccess(this.viewModel, (AssignRfidCardResponse) obj);
            default:
                return AssignCardViewModel$attemptAssignRfidCard$2$1.handleFailure(this.viewModel, (Throwable) obj);
        }
    }
}
