package com.tellevel.mobile.auth.model

import android.os.Parcelable
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmStatic

/**
 * Define an agency prior to authentication, identified by its id and its domain.
 * The domain is required to be lower case.
 *
 * Instantiate via [Agency.create].
 */
@Parcelize
data class Agency private constructor(
    // Id of the agency.
    val id: String,

    // Identify the agency.
    val name: String,

    // Domain of the agency. It must be lower case; the create method lower cases it.
    val domain: String,

    // This agency uses federated login
    val isFederated: Boolean,

    // This agency should bypass ADM SSO
    val isAdmSsoBypass: Boolean,

    // This agency's deployment region
    val deploymentRegionCode: String?,

    // This agency's deployment environment
    val deploymentEnvironment: String?

) : Parcelable {

    companion object {

        /**
         * Construct the agency. Ensure id and domain are lower case.
         */
        @JvmStatic
        fun create(
            id: String,
            name: String,
            domain: String,
            isFederated: Boolean,
            isAdmSsoBypass: Boolean = false,
            deploymentRegionCode: String? = null,
            deploymentEnvironment: String? = null
        ): Agency {
            // Only id and domain are lowercased, so the init check always passes here. The name
            // and deployment fields are kept exactly as given.
            return Agency(
                id.lowercase(),
                name,
                domain.lowercase(),
                isFederated,
                isAdmSsoBypass,
                deploymentRegionCode,
                deploymentEnvironment
            )
        }
    }

    /**
     * Runs on every construction, including when Parcelize recreates the object from a parcel. An
     * uppercase domain throws IllegalArgumentException.
     */
    init {
        // Ensure domains are built lowercase.
        require(domain == domain.lowercase())
    }

    /**
     * Returns the id with parts of it masked.
     */
    override fun toString(): String {
        return Obfuscator.obfuscateGuid(id)
    }
}
