/*
 * Function0 that holds an AgencyDeclarationActivity and an action index. On invoke it calls one of
 * two static handlers on AgencyDeclarationActivity$onCreate$1, passing that activity.
 */
package com.tellevel.mobile.auth.login;

import kotlin.jvm.functions.Function0;

public final class AgencyDeclarationInvoker implements Function0 {
    public final int actionIndex;
    public final AgencyDeclarationActivity activity;

    public AgencyDeclarationInvoker(AgencyDeclarationActivity agencyDeclarationActivity, int i) {
        this.actionIndex = i;
        this.activity = agencyDeclarationActivity;
    }

    @Override
    public final Object invoke() {
        AgencyDeclarationActivity agencyDeclarationActivity = activity;
        // Index 0 selects onLoginSuccessState; any other value, not only 1, selects
        // onEulaLinkClicked.
        switch (actionIndex) {
            case 0:
                return AgencyDeclarationActivity$onCreate$1.onLoginSuccessState(agencyDeclarationActivity);
            default:
                return AgencyDeclarationActivity$onCreate$1.onEulaLinkClicked(agencyDeclarationActivity);
        }
    }
}
