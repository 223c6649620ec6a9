package com.brisario.mobileprotect

/**
 * The configuration that init takes in code instead of from the XML file: the API key and the
 * [IndividualConfig] of each protection, keyed by its name in [MobileProtectConfig]'s companion.
 */
class MobileProtectConfiguration(
    private val authenticationToken: String,
    private val individualConfigMap: HashMap<String, IndividualConfig> = hashMapOf(),
) {
    fun getAuthenticationToken(): String = authenticationToken

    fun getIndividualConfigMap(): HashMap<String, IndividualConfig> = individualConfigMap
}
