package com.tellevel.mobile.auth.model

import android.os.Parcelable
import com.tellevel.mobile.sdk.obfuscation.Obfuscator
import kotlinx.parcelize.Parcelize

/**
 * Class holds data about the subscriber (current user)
 *
 * @property guid subscriber unique identifier
 * @property username user name
 * @property badgeId badge id
 * @property partnerId partner id, subscriber belongs to
 * @property partnerName partner name, subscriber belongs to
 * @property partnerCountry country of partner, subscriber belongs to
 * @property firstName first name
 * @property lastName last name
 * @property rank rank
 * @property scopes user scopes
 * @property timezone timezone
 */
@Parcelize
data class Subscriber(
    val guid: String,
    val username: String,
    val badgeId: String,
    val partnerId: String,
    val partnerName: String,
    val partnerCountry: String,
    val firstName: String,
    val lastName: String,
    val rank: Rank? = null,
    val scopes: List<String>? = null,
    val timezone: String? = null
) : Parcelable {

    /** Unique identifier property uses `subscriber:` service prefix */
    val tid: String
        get() = "subscriber:$guid@$partnerId"

    override fun toString(): String {
        val guidObfuscated = Obfuscator.obfuscateGuid(guid)
        val partnerIdObfuscated = Obfuscator.obfuscateGuid(partnerId)
        return "Subscriber: { " +
            "guid: $guidObfuscated, " +
            "partnerId: $partnerIdObfuscated, " +
            "country: $partnerCountry, " +
            "username:***, badgeId:***, partnerName:***, firstName:***, lastName=*** " +
            "rank: $rank " +
            "timezone: $timezone" +
            "}"
    }
}
