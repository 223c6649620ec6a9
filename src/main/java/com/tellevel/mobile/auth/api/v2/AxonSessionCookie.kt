/*
 * Represents the AXONSESSION login session cookie as an auth token that has no refresh token and
 * cannot be refreshed, and lets it travel across Android process boundaries as a Parcelable. New
 * instances come from the companion factories, either from login response Set-Cookie headers or
 * from a stored cookie string plus a timestamp. The Parcel constructor rebuilds an instance by
 * reading name, value and expiry in the same order that writeToParcel writes them.
 */
package com.tellevel.mobile.auth.api.v2

import android.os.Parcel
import android.os.Parcelable
import com.tellevel.mobile.auth.login.AuthorizationType
import okhttp3.Headers

class AxonSessionCookie : Cookie, Parcelable {
    override val refreshToken: Nothing? = null
    override val refreshExpires: Nothing? = null

    /**
     * Reads the fields in the order writeToParcel writes them, so the two must change together; a
     * null string in the parcel makes the !! throw.
     */
    constructor(input: Parcel) : super(input.readString()!!, input.readString()!!, input.readLong())

    /**
     * Fixes the name to AXONSESSION, so every fresh instance outside of parceling is built through
     * the companion factories.
     */
    private constructor(value: String, expireTime: Long) : super("AXONSESSION", value, expireTime)

    override val type: AuthorizationType
        get() = AuthorizationType.CookieSession

    override fun isRefreshable(): Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeLong(expireTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AxonSessionCookie?> =
            object : Parcelable.Creator<AxonSessionCookie?> {
                override fun createFromParcel(input: Parcel): AxonSessionCookie {
                    return AxonSessionCookie(input)
                }

                override fun newArray(size: Int): Array<AxonSessionCookie?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Extract the Axon Session cookie from the Login response Headers.
         * The expire time in HttpCookie is in seconds, and we will convert it
         * immediately to a Java timestamp.
         * [headers] login http response headers
         * [defaultExpireTime] returns this if not set in response
         * @return AxonSessionCookie instance, or null if the cookie is not present
         */
        @JvmOverloads
        fun fromLoginResponseHeaders(headers: Headers?, defaultExpireTime: Long): AxonSessionCookie? {

            val now = System.currentTimeMillis()

            // The headers must be non-null, because the !! throws before any search when they are
            // null.
            val httpCookie = Cookie.findHttpCookieFromHeaders(headers!!, "AXONSESSION")

            httpCookie?.let {
                val expireSeconds = httpCookie.maxAge

                // HttpCookie reports -1 when the cookie sets no lifetime, and that case falls back
                // to the default. For example, Max-Age=3600 gives now + 3,600,000 ms, and
                // Max-Age=0 gives now, so the cookie is already due.
                val expireTimestamp = if (expireSeconds >= 0) {
                    now + expireSeconds * 1000
                } else {
                    defaultExpireTime
                }

                return AxonSessionCookie(httpCookie.value, expireTimestamp)
            }

            return null
        }

        fun getDefaultExpireTimestamp(): Long {
            val now = System.currentTimeMillis()
            // This is 86,400,000 ms, which is 24 hours from the moment of the call.
            val expiresIn = 1000 * 60 * 60 * 24L
            return now + expiresIn
        }

        fun parse(cookieString: String, expireTimestamp: Long): AxonSessionCookie {

            // Only negative values are replaced with the 24-hour default, so zero is kept as an
            // already-past expiry.
            val expireTimestampValue: Long = if (expireTimestamp < 0) {
                getDefaultExpireTimestamp()
            } else {
                expireTimestamp
            }

            // If the string contains AXONSESSION anywhere, it is split at the first '='. For
            // example, "AXONSESSION=ab=c" yields the value "ab=c". Any other string is stored
            // whole as the value.
            return if (cookieString.contains("AXONSESSION")) {
                val (_, value) = Cookie.parseNameValueString(cookieString)
                AxonSessionCookie(value, expireTimestampValue)
            } else {
                AxonSessionCookie(cookieString, expireTimestampValue)
            }
        }
    }
}
