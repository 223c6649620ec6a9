package com.tellevel.mobile.auth.api.v2.response

import com.google.common.io.BaseEncoding
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import java.io.IOException

/**
 * Parses a compact JWT. Bad base64 or a wrong segment count throws IllegalArgumentException, and
 * bad JSON throws IOException.
 */
class Jwt @Throws(IOException::class) constructor(private val encoded: String) {

    companion object {
        // shared instance, parsing is guarded by synchronized on it
        private val sGson = Gson()
    }

    /**
     * Base64 encoded header.
     */
    val headerEncoded: String
    /**
     * Base64 encoded payload.
     */
    val payloadEncoded: String
    /**
     * Base64 encoded signature, may be null (if not signed).
     */
    val signatureEncoded: String?
    /**
     * Decoded JWT header as bytes array.
     */
    val headerBytes: ByteArray
    /**
     * Decoded JWT payload as bytes array.
     */
    val payloadBytes: ByteArray
    /**
     * Decoded JWT signature, null if not signed.
     */
    val signatureBytes: ByteArray?

    /**
     * Decoded JWT header as typed POJO.
     */
    val header: Header

    /**
     * Decoded JWT payload as typed POJO.
     */
    val payload: Payload

    init {
        val split = encoded.split(".")
        // "h.p" splits into 2 parts (unsigned) and "h.p.s" into 3. Anything else is rejected.
        // "h.p." also gives 3 parts, with an empty signature.
        if (split.size < 2 || split.size >= 4)
            throw IllegalArgumentException("Cannot parse JWT, invalid input")
        headerEncoded = split[0]
        payloadEncoded = split[1]
        signatureEncoded = if (split.size > 2) split[2] else null
        headerBytes = BaseEncoding.base64Url().decode(headerEncoded)
        payloadBytes = BaseEncoding.base64Url().decode(payloadEncoded)
        signatureBytes = signatureEncoded?.let { BaseEncoding.base64Url().decode(it) }
        val decodedHeader: String = String(headerBytes)
        val decodedPayload: String = String(payloadBytes)
        // The Gson instance is shared by all Jwt objects, and both parses run under its lock.
        synchronized(sGson) {
            try {
                header = sGson.fromJson(decodedHeader, Header::class.java)
                payload = sGson.fromJson(decodedPayload, Payload::class.java)
            } catch (e: JsonParseException) {
                // JSON errors are rethrown as the declared IOException. Split and base64 errors
                // still surface as IllegalArgumentException.
                throw IOException(e)
            }
        }
    }

    /**
     * Re-serializes the parsed objects. Only fields declared in Header and Payload appear, and the
     * signature is omitted.
     */
    fun decoded(): String {
        return sGson.toJson(header) + "." + sGson.toJson(payload)
    }

    fun getExpiresTimeFromNowInMilliseconds(): Long {
        // exp is in seconds. With exp = 100 and a clock of 40,000 ms, this gives 60,000. The
        // result is negative once expired, and very negative when exp is absent (0).
        return payload.exp*1000 - System.currentTimeMillis()
    }

    /**
     * Returns the encoded header and payload joined by a dot, the input that gets signed.
     *
     * @return signing input
     */
    val signingInput: String
        get() = headerEncoded + "." + payloadEncoded

    /**
     * Get signature, returns null if not signed.
     */
    fun signature(): ByteArray? {
        return signatureBytes
    }

    override fun toString(): String {
        return encoded
    }

    class Payload {

        var usr: String? = null
        var sn: String? = null

        /**
         * The JSON key contains a hyphen, so it is mapped explicitly.
         */
        @SerializedName("allowed-domains")
        var allowedDomains: Array<String>? = null
        var pid: String? = null

        var aui: String? = null

        /**
         * Stays 0 when the claim is absent.
         */
        var exp: Long = 0 // If present, in seconds.
        var iat: Long = 0 // If present, in seconds.
        var mpk: String? = null
        var scopes: Array<String>? = null
    }

    class Header {

        var typ: String? = null

        var alg: String? = null

        var x5c: Array<String>? = null
    }

    /**
     * Encoded JWT as bytes.
     */
    val bytes: ByteArray by lazy {
        // Built once, on first access, from the raw token using the platform default charset.
        encoded.toByteArray()
    }
}
