/*
 * View id names mapped to integer Android resource ids, one static field per view, covering agency
 * entry, login fields, a toolbar and loading indicators, listed in name order.
 */
package com.tellevel.mobile.auth;

public final class R$id {
    public static int AgencyContinueButton = 2131361794;
    public static int AgencyDomainSuffix = 2131361795;
    public static int AgencyInput = 2131361796;
    public static int ForgotPasswordButton = 2131361807;
    public static int FragmentContainer = 2131361808;
    public static int LoginButtonSubmit = 2131361811;
    public static int LoginPasswordValue = 2131361814;
    public static int LoginUsernameValue = 2131361817;
    public static int SignInlabel = 2131361833;
    public static int action_bar_toolbar = 2131361887;
    public static int loading_container = 2131362093;
    public static int loading_description = 2131362094;
    public static int ok_button = 2131362183;
    public static int waiting_spinner = 2131362363;

    /**
     * Private, so the class serves only as a holder of these static values.
     */
    private R$id() {
    }
}
