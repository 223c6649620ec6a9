package com.tellevel.android.security;

public final class R {
    private R() {
    }
}
