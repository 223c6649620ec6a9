package com.tellevel.mobile.sdk.obfuscation

import com.tellevel.mobile.sdk.extension.isProbablyGuid
import okhttp3.HttpUrl

object Obfuscator {

    /**
     * Obfuscates a camera name, keeping only its last 4 characters.
     */
    @JvmStatic
    fun obfuscateCameraName(cameraName: String?): String =
        obfuscateString(cameraName, 4)

    /**
     * Obfuscates a GUID string, keeping only its last 12 characters.
     */
    @JvmStatic
    fun obfuscateGuid(guid: String?): String =
        obfuscateString(guid, 12)

    /** Obfuscates the input, keeping only its last [visibleCharCount] characters behind a "***"
     * prefix. Null or empty input gives an empty string.
     */
    private fun obfuscateString(guid: String?, visibleCharCount: Int): String =
        guid?.takeIf { it.isNotEmpty() }
            ?.run { "***" + takeLast(visibleCharCount) }
            ?: ""

    /** Obfuscates customer subdomain hosts */
    @JvmStatic
    fun obfuscateSubdomain(subdomain: String?): String =
        when {
            // Only hosts ending in ".records.example" are masked, so a bare "records.example" and
            // all other hosts come back unchanged.
            subdomain?.endsWith(".records.example") == true -> "***.records.example"
            subdomain == null -> ""
            else -> subdomain
        }

    /**
     * Rebuilds the URL with host "****" and masks GUID-like path segments and query values. The
     * segment after "pairing" is masked as a camera name. Fragment and user info are never copied.
     * Null input gives null.
     */
    @JvmStatic
    fun obfuscateUrl(url: HttpUrl?): String? {

        if (url == null)
            return null

        with(HttpUrl.Builder()) {

            // add top half of URL
            scheme(url.scheme)

            // hide server domain
            host("****")

            // url.port falls back to the scheme default, so a non-default port stays visible in
            // the result.
            port(url.port)

            // for each URL path element
            var previousPathElement = ""
            url.pathSegments.forEach { pathElement ->

                val obValue = when {

                    // obfuscate anything which looks like a GUID
                    pathElement.isProbablyGuid() -> obfuscateGuid(pathElement)

                    // obfuscate any camera names
                    previousPathElement == "pairing" -> obfuscateCameraName(pathElement)

                    // don't touch anything else
                    else -> pathElement
                }

                addPathSegment(obValue)

                // Holds the raw segment, so the "pairing" check never sees a masked value.
                previousPathElement = pathElement
            }

            // do the same thing for query parameters
            url.queryParameterNames.forEach { key ->
                url.queryParameterValues(key).forEach { value ->

                    if (value?.isProbablyGuid() == true)
                        // Each value of a repeated key is added separately, in order. A null value
                        // keeps the key with no value.
                        addQueryParameter(key, obfuscateGuid(value))
                    else
                        addQueryParameter(key, value)
                }
            }

            return build().toString()
        }
    }
}
