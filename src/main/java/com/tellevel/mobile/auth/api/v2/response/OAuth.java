/*
 * Gson-mapped token response holding the access token, its type and an expiry value. The JSON
 * field names come from the SerializedName annotations, not from the Java names.
 */
package com.tellevel.mobile.auth.api.v2.response;

import com.google.gson.annotations.SerializedName;

public class OAuth {
    @SerializedName("access_token")
    public final String accessToken;
    @SerializedName("token_type")
    public final String tokenType;

    @SerializedName("expires_on")
    public final long expiresOn;

    public OAuth(String access_token, String token_type, long expires_on) {
        this.expiresOn = expires_on;
        this.accessToken = access_token;
        this.tokenType = token_type;
    }
}
