/*
 * Carries a partner id and a cookie value for an OAuth token request, plus a path suffix chosen
 * from the authorization type. The main constructor maps the type to the path once. The Parcel
 * constructor and writeToParcel move the same three strings in the same order, so a parcelled copy
 * keeps the path without checking the type again.
 */
package com.tellevel.mobile.auth.api.v2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevel.mobile.auth.login.AuthorizationType;

public class OAuthTokenRequestFromCookie implements Parcelable {
    public static final String GRANT_TYPE_COOKIE = "axon_cookie";
    private static final String SCOPE_NONE_PATH = "";
    private static final String SCOPE_MOBILE_DEVICE_ASSIGNMENT_PATH = "/mobile-adm";

    public final String partnerId;
    public final String cookieValue;
    private final String mPath;

    public OAuthTokenRequestFromCookie(AuthorizationType tokenType, String partnerId, String cookieValue) {
        this.partnerId = partnerId;
        this.cookieValue = cookieValue;

        // OAuth_DeviceAssignment gives "/mobile-adm" and OAuth_Unscoped gives an empty path. Every
        // other AuthorizationType, such as LOGIN, throws IllegalArgumentException, and a null type
        // throws NullPointerException from the switch.
        switch (tokenType) {
            case OAuth_DeviceAssignment:
                mPath = SCOPE_MOBILE_DEVICE_ASSIGNMENT_PATH;
                break;
            case OAuth_Unscoped:
                mPath = SCOPE_NONE_PATH;
                break;
            default:
                throw new IllegalArgumentException("Must be an OAuth authorization type");
        }
    }

    public OAuthTokenRequestFromCookie(Parcel in) {
        // Reads must follow the write order in writeToParcel: partner id, then cookie value, then
        // path.
        partnerId = in.readString();
        cookieValue = in.readString();
        mPath = in.readString();
    }

    public String getPath() {
        return mPath;
    }

    public static final Creator<OAuthTokenRequestFromCookie> CREATOR = new Creator<OAuthTokenRequestFromCookie>() {
        @Override
        public OAuthTokenRequestFromCookie createFromParcel(Parcel in) {
            return new OAuthTokenRequestFromCookie(in);
        }

        @Override
        public OAuthTokenRequestFromCookie[] newArray(int size) {
            return new OAuthTokenRequestFromCookie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerId);
        dest.writeString(cookieValue);
        dest.writeString(mPath);
    }
}
