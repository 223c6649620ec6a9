/*
 * Layout names mapped to integer Android resource ids, held in static fields of a class that
 * cannot be instantiated.
 */
package com.tellevel.mobile.auth;

public final class R$layout {
    public static int activity_universal_login = 2131558447;
    public static int enter_agency = 2131558470;
    public static int login = 2131558475;
    public static int login_activity_root = 2131558476;

    private R$layout() {
    }
}
