/*
 * Describes the citizen form rules: which name fields are required, how each field is treated, and
 * the allowed certificates and locales.
 */
package com.ixlevik.sdk.model.config

data class CitizenSettings(
        val allowAnonymous: Boolean = true,
        val requireFirstName: Boolean = false,
        val requireMiddleName: Boolean = false,
        val requireLastName: Boolean = false,
        val id: CitizenFieldSetting = CitizenFieldSetting.OPTIONAL,
        val categories: CitizenFieldSetting = CitizenFieldSetting.OPTIONAL,
        val description: CitizenFieldSetting = CitizenFieldSetting.OPTIONAL,
        val requireDateOfBirth: Boolean = false,
        val certificates: List<Certificate> = listOf(),
        private val dob: CitizenFieldSetting? = null,
        val localeCodes: List<Locale> = listOf(),
) {
    /**
     * An explicit dob wins. Otherwise requireDateOfBirth=true gives REQUIRED and false gives
     * OPTIONAL, so dob=OPTIONAL with requireDateOfBirth=true yields OPTIONAL.
     */
    val dobSetting: CitizenFieldSetting
        get() = dob ?: if (requireDateOfBirth) CitizenFieldSetting.REQUIRED else CitizenFieldSetting.OPTIONAL
}
