/*
 * Decides whether a domain name may be used, returning false at the first failed check and logging
 * why. Null or malformed names are rejected, and names with the listed suffix pass without any
 * network call. Any other name is accepted only if it appears in the allowed-domains list inside a
 * JWT that the public login API returns and the injected validator accepts.
 */
package com.tellevel.mobile.auth.use_cases

import com.tellevel.mobile.auth.api.v2.LoginPublicApi
import com.tellevel.mobile.auth.api.v2.response.Jwt
import com.tellevel.mobile.auth.util.DomainValidation
import org.slf4j.LoggerFactory
import retrofit2.Response

class IsAgencyDomainValidUseCase(
        private val validateJwt: ValidateJwtUseCase, 
        private val loginPublicApi: LoginPublicApi
) {
    companion object {
        private val logger = LoggerFactory.getLogger(IsAgencyDomainValidUseCase::class.java.simpleName)
    }

    suspend operator fun invoke(domainName: String?): Boolean {
        // First make sure the domain name is valid DNS
        if (domainName == null || !DomainValidation.isValidDomainName(domainName)) {
            return false
        }

        // Domains ending in ".ixlevik.com" are accepted without querying the endpoint
        val isgov = domainName.endsWith(".ixlevik.com")
        // The suffix includes its leading dot, so the bare name without a subdomain does not match
        // here and goes on to the endpoint query.
        if (isgov) {
            return true
        }

        // Otherwise, let's query the allowedDomains endpoint to see if the specified domain is in the returned list
        logger.info("Custom domain invoked")
        // The catch returns false from invoke itself, so response is bound only when the call did
        // not throw.
        val response: Response<String> = try {
            loginPublicApi.getAllowedDomains(domainName)
        } catch(ex: Exception) {
            logger.error("Error fetching allowed domains", ex)
            return false
        } 

        if (!response.isSuccessful) {
            logger.warn("Fetching allowed domains failed with code {}", response.code())
            return false
        }

        val allowedDomainsJwtString: String? = response.body()

        if (allowedDomainsJwtString == null) {
            logger.warn("Response body is null")
            return false
        }

        // Null covers both an unparseable string and a JWT whose header, signature or expiry check
        // failed.
        val jwt: Jwt? = validateJwt(allowedDomainsJwtString)

        if (jwt == null) {
            logger.warn("Allowed domains JWT could not be validated.")
            return false
        }

        val allowedDomains: Array<String>? = jwt.payload.allowedDomains
    
        if (allowedDomains == null){
            logger.warn("Couldn't parse allowed domains from JWT")
            return false
        }

        // Array.contains compares with exact, case-sensitive string equality.
        if (!allowedDomains.contains(domainName)) {
            logger.warn(
                    "The allowed domains list does not contain the given domain {}", domainName
            )
            return false
        }

        return true
    }
}
