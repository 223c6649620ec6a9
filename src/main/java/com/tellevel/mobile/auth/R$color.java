/*
 * Color names mapped to integer Android resource ids in static fields; the private constructor
 * prevents instantiation.
 */
package com.tellevel.mobile.auth;

public final class R$color {
    public static int blue_70_d = 2131099695;
    public static int disabled_blue = 2131099803;
    public static int grey_25 = 2131099822;
    public static int grey_35 = 2131099824;
    public static int grey_75 = 2131099828;
    public static int red_40 = 2131100527;

    private R$color() {
    }
}
