/*
 * Checks that AgencyInterceptor fills the placeholder host and agency-id segment of a request URL
 * from the agency in an AgencyStore, and that it throws when the store holds none. send runs a
 * real OkHttpClient with the interceptor under test first and a capturing interceptor second.
 * Because of that order, the capture sees the rewritten request. It answers with a canned 200, so
 * nothing goes to the network.
 */
package com.tellevel.mobile.auth.interceptor

import com.tellevel.mobile.auth.login.AgencyRequiredException
import com.tellevel.mobile.auth.login.AgencyStore
import com.tellevel.mobile.auth.model.Agency
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class AgencyInterceptorTest {

    /**
     * Fixed in-memory store: getAgency returns whatever was passed in, and saveAgency reports
     * false without keeping anything.
     */
    private class Store(private val agency: Agency?) : AgencyStore {
        override fun getAgency() = agency
        override fun saveAgency(agency: Agency) = false
    }

    /** Sends one request through the interceptor and returns the request that would go out. */
    private fun send(store: AgencyStore, request: Request): Request {
        var sent: Request? = null
        // Never calls proceed, so the chain ends here, and the request it records is exactly what
        // AgencyInterceptor handed on.
        val capture = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }
        OkHttpClient.Builder().addInterceptor(AgencyInterceptor(store)).addInterceptor(capture).build()
            .newCall(request).execute().close()
        return sent!!
    }

    private val placeholderUrl = "https://agency__domain__placeholder/api/v1/agencies/agency__id__placeholder/devices"
    private val agency = Agency.create("7D9F3C2A5B1E4C8D9A6F2E4B8C1D0F35", "Ralle Police", "ralle.ixlevik.com", false)

    @Test
    fun rewritesHostAndAgencyIdAndTakesTheOverrideHeaderFirst() {
        val sent = send(Store(agency), Request.Builder().url(placeholderUrl).build())
        // The host becomes the agency's domain and the id segment is the agency id lowercased,
        // e.g. 7D9F3C2A... becomes 7d9f3c2a....
        assertEquals("https://ralle.ixlevik.com/api/v1/agencies/7d9f3c2a5b1e4c8d9a6f2e4b8c1d0f35/devices", sent.url.toString())

        // With the override header present its value wins over the agency's domain, and the header
        // itself is removed before the request leaves.
        val overridden = send(Store(agency), Request.Builder().url(placeholderUrl).header("X-__DOMAIN_OVERRIDE__", "idp.example").build())
        assertEquals("idp.example", overridden.url.host)
        assertEquals(null, overridden.header("X-__DOMAIN_OVERRIDE__"))
    }

    /**
     * The exception thrown inside the interceptor surfaces from execute() in send, so the capture
     * never runs.
     */
    @Test(expected = AgencyRequiredException::class)
    fun failsWithoutAnAgency() {
        send(Store(null), Request.Builder().url(placeholderUrl).build())
    }
}
