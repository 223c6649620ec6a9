/*
 * Loads the device signing library when the class initialises; its single native method takes an
 * endpoint, a payload and a flag, and returns bytes.
 */
package com.tellevel.android.security;

@SuppressWarnings({"UnusedDeclaration"})
public class AxonSigningHelper {

    static {
        System.loadLibrary("axon_device_signing_helper");
    }

    private native byte[] axon_sign_request_by_device_serial(final String endpoint,
                                                             final String payload,
                                                             final boolean gov);
}
