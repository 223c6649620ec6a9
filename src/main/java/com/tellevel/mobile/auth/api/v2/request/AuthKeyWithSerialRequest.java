/*
 * Immutable request carrying a partner id, auth key, device serial and install id. Only the
 * partner id is reformatted on the way in.
 */
package com.tellevel.mobile.auth.api.v2.request;

import com.tellevel.mobile.sdk.extension.UuidStringExtKt;

public class AuthKeyWithSerialRequest {
        public final String partnerId;
        public final String authKey;
        public final String deviceSerial;

        public final String installId;


    public AuthKeyWithSerialRequest(String partnerId, String authKey, String deviceSerial, String installId) {
        // The partner id goes through uuidStringWithDashes, while the other three values are
        // stored exactly as given.
        this.partnerId = UuidStringExtKt.uuidStringWithDashes(partnerId);
        this.authKey = authKey;
        this.deviceSerial = deviceSerial;
        this.installId = installId;
    }
}
