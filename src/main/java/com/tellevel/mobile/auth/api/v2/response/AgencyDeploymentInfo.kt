package com.tellevel.mobile.auth.api.v2.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * AgencyDeploymentInfo
 *
 * A data class storing information about a custom agency deployment
 *
 * @property regionCode The region code for the custom agency's data center deployment
 * @property use The use field for the custom agency's data center deployment
 * @property baseDomain The base domain to use for the custom agency's deployment
 * @property domain The specific domain to use for the custom agency's deployment
 */
@Parcelize
data class AgencyDeploymentInfo(
    val regionCode: String?,
    val use: String?,
    val baseDomain: String?,
    val domain: String?
) : Parcelable
