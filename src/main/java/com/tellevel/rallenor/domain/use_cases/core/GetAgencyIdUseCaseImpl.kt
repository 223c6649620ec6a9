/*
 * Returns the id of the agency reported by the injected AxonSignOn, or null when getAgency returns
 * null.
 */
package com.tellevel.rallenor.domain.use_cases.core

import com.tellevel.mobile.auth.login.AxonSignOn

import javax.inject.Inject

class GetAgencyIdUseCaseImpl @Inject constructor(
    private val axonSignOn: AxonSignOn
) : GetAgencyIdUseCase {
    override fun invoke() = axonSignOn.getAgency()?.id
}
