/*
 * Drawable names mapped to integer Android resource ids; the private constructor keeps the class
 * from being instantiated.
 */
package com.tellevel.mobile.auth;

public final class R$drawable {
    public static int axon_label = 2131230844;
    public static int error_icon = 2131231195;
    public static int ic_back = 2131231214;
    public static int ic_close = 2131231226;

    private R$drawable() {
    }
}
