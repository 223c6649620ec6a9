/*
 * Holds a ConnectivityManager and an OkHttpClientCreator supplied by the caller; none of its shown
 * code reads either field.
 */
package com.ixlevik.sdk.util;

import android.net.ConnectivityManager;

import com.tellevel.mobile.auth.client.OkHttpClientCreator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Connectivity {
    private final Logger logger = LoggerFactory.getLogger("Connectivity");
    private final OkHttpClientCreator mClientCreator;
    private final ConnectivityManager mConnManager;

    public Connectivity(ConnectivityManager connManager, OkHttpClientCreator clientCreator) {
        this.mConnManager = connManager;
        this.mClientCreator = clientCreator;
    }
}
