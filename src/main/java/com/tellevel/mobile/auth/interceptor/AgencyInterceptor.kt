/*
 * Rewrites requests whose URL holds a placeholder host or a placeholder path segment, putting in
 * the stored agency's domain and id before the chain goes on. A special header can override the
 * domain for a single request. The header is removed so it is never sent on. If a placeholder is
 * present but its value is missing, AgencyRequiredException is thrown.
 */
package com.tellevel.mobile.auth.interceptor

import com.tellevel.mobile.auth.login.AgencyRequiredException
import com.tellevel.mobile.auth.login.AgencyStore
import okhttp3.Interceptor
import okhttp3.Response

class AgencyInterceptor(
    private val agencyStore: AgencyStore,
) : Interceptor {

    companion object {
        private const val OVERRIDE_DOMAIN_HEADER = "X-__DOMAIN_OVERRIDE__"
        private const val DOMAIN_PLACEHOLDER = "agency__domain__placeholder"
        private const val AGENCY_ID_PLACEHOLDER = "agency__id__placeholder"
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var url = request.url

        // Optional header override
        val headerDomain = request.header(OVERRIDE_DOMAIN_HEADER)
        if (headerDomain != null) {
            request = request.newBuilder().removeHeader(OVERRIDE_DOMAIN_HEADER).build()
        }

        val agency = agencyStore.getAgency()
        // The header wins even when no agency is stored. A header value of "" does not fall back
        // to the stored domain, and the blank check then throws.
        val domain = headerDomain ?: agency?.domain

        // Replace domain placeholder if necessary
        if (url.host == DOMAIN_PLACEHOLDER) {
            if (domain.isNullOrBlank()) throw AgencyRequiredException()
            url = url.newBuilder().host(domain).build()
            request = request.newBuilder().url(url).build()
        }

        // Replace agency id placeholder if necessary
        val encodedPath = url.encodedPath
        // For example, "/agencies/agency__id__placeholder/users" with id "42" becomes
        // "/agencies/42/users". The id is placed into the encoded path as is.
        if (encodedPath.contains(AGENCY_ID_PLACEHOLDER)) {
            val agencyId = agency?.id
            // The id always comes from the stored agency, because the header overrides only the
            // domain.
            if (agencyId.isNullOrBlank()) throw AgencyRequiredException()
            val newPath = encodedPath.replace(AGENCY_ID_PLACEHOLDER, agencyId)
            url = url.newBuilder().encodedPath(newPath).build()
            request = request.newBuilder().url(url).build()
        }

        return chain.proceed(request)
    }
}
