package com.tellevel.mobile.auth.model

import java.util.regex.Pattern

/**
 * Key environment of an agency.
 */
enum class AxonKeyEnv {

    QA,

    PROD;

    /**
     * Holds the static methods for this class.
     * Also allows making this call in java via AxonKeyEnv.Companion.
     */
    companion object {
        // qa, st, ag1, dev and axontest.commander domains are qa.
        private val qaPattern =
            Pattern.compile(".*\\.(qa|st|ag1|dev|axontest\\.commander)\\.evidence.com$")

        private val LIST_ENV_USE_QA: List<String> = listOf("QA", "Local", "Staging")

        private val LIST_ENV_USE_PROD: List<String> = listOf("Production")

        fun fromDeploymentEnvironment(
            agencyDomain: String = "",
            deploymentEnvironment: String? = null
        ): AxonKeyEnv {
            // Matching is case-sensitive. "qa" or "production" in lowercase fall through to the
            // non-empty rule and give PROD. Only a null or empty environment uses the domain.
            return when {
                LIST_ENV_USE_QA.contains(deploymentEnvironment) -> QA
                LIST_ENV_USE_PROD.contains(deploymentEnvironment) -> PROD
                !deploymentEnvironment.isNullOrEmpty() -> PROD
                else -> fromDomain(agencyDomain)
            }
        }

        /**
         * Get appropriate keyset for the domain provided.
         */
        fun fromDomain(agencyDomain: String): AxonKeyEnv {
            // The whole domain must match. The default empty domain gives PROD.
            val isQa = qaPattern.matcher(agencyDomain).matches()
            return if (isQa) QA else PROD
        }
    }
}
