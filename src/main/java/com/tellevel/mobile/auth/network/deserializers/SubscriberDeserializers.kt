/*
 * Gson deserializers that build auth models from two tree shapes: trees under an "xml" key (login,
 * profile) and trees under a "data" key (session, agency, session check). registerAll installs all
 * of them on a GsonBuilder and passes one flag that decides whether ids go through stripDashes.
 * Every class extends SafeDeserializer, so a failure while reading a field reaches Gson's caller
 * as a JsonParseException. Most fields are read strictly, and a missing key throws, while fields
 * read through asStringOrEmptyIfNull become "" when their value is not a primitive.
 */
package com.tellevel.mobile.auth.network.deserializers

import com.tellevel.mobile.auth.api.v2.response.Error
import com.tellevel.mobile.auth.api.v2.response.Login
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.AgencyFieldRegex
import com.tellevel.mobile.auth.model.KeepAlive
import com.tellevel.mobile.auth.model.LoginSession
import com.tellevel.mobile.auth.model.Rank
import com.tellevel.mobile.auth.model.RegionProperties
import com.tellevel.mobile.auth.model.SessionCheck
import com.tellevel.mobile.auth.model.Subscriber
import com.tellevel.mobile.sdk.extension.stripDashes
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.slf4j.LoggerFactory
import java.lang.reflect.Type
import java.util.Locale

object SubscriberDeserializers {
    /**
     * Shared by LoginDeserializer for error codes and by AgencyFieldRegexDeserializer for invalid
     * patterns.
     */
    private val logger = LoggerFactory.getLogger("SubscriberDeserializers")
    class LoginDeserializer : SafeDeserializer<Login>() {
        override fun _deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Login {
            val sessionJson = json.fromPath("xml/session").asJsonObject
            // The country is optional: a missing partner or country key throws a
            // NullPointerException, and a non-primitive value gives "". Either way the result is
            // an empty string, and otherwise "us" becomes "US" under Locale.ROOT, so the device
            // locale cannot change the letters.
            val countryCode = try {
                json.fromPath("xml/partner/country").asStringOrEmptyIfNull().uppercase(Locale.ROOT)
            } catch (e: NullPointerException) {
                ""
            }

            val loginJson = json.fromPath("xml/subscriber/login").asJsonObject
            // if there is an error field, deserialize it, log it, and throw an EcomsaasApiError
            context.deserialize<Error>(loginJson.getAsJsonObject("error"), Error::class.java)?.let { error ->
                if (error.code != 0) {
                    logger.warn("Found subscriber error, code: ${error.code}")
                    throw EcomsaasApiError(error.code, error.message, "login")
                }
            }

            // ensure we have the success key or throw
            if (!loginJson.has("success")) {
                // Only the presence of "success" is checked; its value is never read.
                logger.error("Unexpected response structure")
                throw JsonParseException("Unexpected json: missing subscriber")
            }
            // The subscriber comes from the session object, not from the login object, and the
            // country code is the only field taken from elsewhere.
            val subscriber = subscriberFromSession(sessionJson, countryCode)
            return Login(subscriber)
        }

        companion object
    }

    /**
     * Must run before builder.create(). The flag reaches only LoginSessionDeserializer and
     * AgencyDeserializer, and the other deserializers never alter ids.
     */
    @JvmStatic
    fun registerAll(builder: GsonBuilder, isRemovingDashesFromId: Boolean) {
        builder.run {
            registerTypeAdapter(Login::class.java, LoginDeserializer())
            registerTypeAdapter(LoginSession::class.java, LoginSessionDeserializer(isRemovingDashesFromId))
            registerTypeAdapter(Subscriber::class.java, SubscriberDeserializer())
            registerTypeAdapter(Agency::class.java, AgencyDeserializer(isRemovingDashesFromId))
            registerTypeAdapter(AgencyFieldRegex::class.java, AgencyFieldRegexDeserializer())
            registerTypeAdapter(SessionCheck::class.java, SessionCheckDeserializer())
            registerTypeAdapter(KeepAlive::class.java, KeepAliveDeserializer())
        }
    }

    /**
     * Every field is read with asString, so a missing key or a non-primitive value fails the whole
     * login. Rank and scopes stay null because the session carries neither.
     */
    private fun subscriberFromSession(session: JsonObject, countryCode: String): Subscriber =
        (
            Subscriber(
                guid = session["guid"].asString,
                username = session["subscriber_username"].asString,
                badgeId = session["subscriber_badge_id"].asString,
                partnerId = session["partner_id"].asString,
                partnerName = session["partner_name"].asString,
                partnerCountry = countryCode,
                firstName = session["subscriber_first_name"].asString,
                lastName = session["subscriber_last_name"].asString,
                rank = null,
                scopes = null
            )
            )
    /**
     * Returns null when the body has no "data" key. seconds_left must be numeric, and a
     * non-primitive expire_reason becomes "".
     */
    class SessionCheckDeserializer : SafeDeserializer<SessionCheck?>() {
        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ) =
            json.asJsonObject.run {
                if (has("data")) {
                    getAsJsonObject("data").run {
                        SessionCheck.create(
                            get("seconds_left").asLong,
                            get("expire_reason").asStringOrEmptyIfNull()
                        )
                    }
                } else null
            }
    }

    class LoginSessionDeserializer @JvmOverloads constructor(
        private val isRemovingDashesFromId: Boolean = true
    ) : SafeDeserializer<LoginSession>() {

        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): LoginSession {
            // These four paths, plus regionProperties, must resolve to objects, or asJsonObject
            // throws and the session fails to parse.
            val user = json.fromPath("data/user").asJsonObject
            val userAttr = json.fromPath("data/user/attributes").asJsonObject
            val agency = json.fromPath("data/agency").asJsonObject
            val agencyAttr = json.fromPath("data/agency/attributes").asJsonObject
            val regionPropertiesAttr = json.fromPath("data/regionProperties").asJsonObject
            val scopesAttr = json.fromPath("data/scopes")

            // Rank is optional only when rank or its attributes holds a non-object such as JSON
            // null, which gives a null rank. A missing key still throws.
            val rankAttr = json.fromPath("data/rank/attributes").asJsonObjectOrNull()
            val rank = rankAttr?.let { r ->
                Rank(
                    name = r["name"].asStringOrEmptyIfNull(),
                    abbreviation = r["abbreviation"].asStringOrEmptyIfNull()
                )
            }

            val subscriber = (
                Subscriber(
                    guid = user["id"].asString.let { userId ->
                        if (isRemovingDashesFromId) userId.stripDashes() else userId
                    },
                    username = userAttr["username"].asStringOrEmptyIfNull(),
                    badgeId = userAttr["badgeNumber"].asStringOrEmptyIfNull(),
                    partnerId = agency["id"].asStringOrEmptyIfNull().let { agencyId ->
                        if (agencyId.isNotEmpty() && isRemovingDashesFromId) {
                            agencyId.stripDashes()
                        } else {
                            agencyId
                        }
                    },
                    partnerName = agencyAttr["name"].asStringOrEmptyIfNull(),
                    partnerCountry = agencyAttr["countryCode"].asStringOrEmptyIfNull(),
                    firstName = userAttr["firstName"].asStringOrEmptyIfNull(),
                    lastName = userAttr["lastName"].asStringOrEmptyIfNull(),
                    scopes = getScopes(scopesAttr),
                    rank = rank,
                    timezone = userAttr["timezone"].asStringOrEmptyIfNull()
                )
                )

            // ui_tracking_enabled is mandatory, and a missing key fails the parse.
            val regionProperties = RegionProperties(
                uiTrackingEnabled = regionPropertiesAttr["ui_tracking_enabled"].asBoolean
            )

            return LoginSession(subscriber, regionProperties)
        }

        /**
         * A non-array scopes value yields an empty list, so ["read","write"] gives
         * listOf("read","write"). An entry that is not a primitive makes asString throw and fails
         * the whole session.
         */
        private fun getScopes(scopesAttr: JsonElement) =
            scopesAttr.takeIf { it.isJsonArray }?.asJsonArray?.map { jscope ->
                jscope!!.asString
            } ?: listOf()
    }

    /**
     * The body is ignored: any JSON, including null, produces KeepAlive.create().
     */
    class KeepAliveDeserializer : SafeDeserializer<KeepAlive>() {
        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): KeepAlive {
            return KeepAlive.create()
        }
    }

    class SubscriberDeserializer : SafeDeserializer<Subscriber>() {
        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Subscriber {
            // Both profile sections must be objects and every field must be present.
            // partnerCountry is always "", and rank and scopes are null.
            val info = json.fromPath("xml/profile/view/basic_info").asJsonObject
            val partner = json.fromPath("xml/profile/view/partner_info").asJsonObject
            return (
                Subscriber(
                    guid = info["guid"].asString,
                    username = info["username"].asString,
                    badgeId = info["badge_id"].asString,
                    partnerId = partner["partner_id"].asString,
                    partnerName = partner["name"].asString,
                    partnerCountry = "",
                    firstName = info["first_name"].asString,
                    lastName = info["last_name"].asString,
                    rank = null,
                    scopes = null
                )
                )
        }
    }

    class AgencyDeserializer @JvmOverloads constructor(
        private val isRemovingDashesFromId: Boolean = true
    ) : SafeDeserializer<Agency?>() {

        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ) =
            json.asJsonObject.run {
                // Without "data" the result is null rather than an exception.
                if (has("data")) {
                    getAsJsonObject("data").run {
                        val attr = getAsJsonObject("attributes")
                        val federated = attr["federated"].asBoolean
                        val name = attr["name"].asString
                        val s = get("id").asString
                        val id = if (isRemovingDashesFromId) s.stripDashes() else s
                        // Lowercased with Locale.ROOT, so "Example.ORG" becomes "example.org"; a
                        // non-primitive domain gives "".
                        val domain = attr["domain"].asStringOrEmptyIfNull().lowercase(Locale.ROOT)
                        // json is the outer parameter here, because inside the run block on the
                        // data object an unqualified has would check data. The flag defaults to
                        // false when there is no top-level meta.
                        val bypass = if (json.asJsonObject.has("meta")) {
                            json.asJsonObject["meta"].asJsonObject["admSsoBypass"].asBoolean
                        } else { false }
                        Agency.create(id, name, domain, federated, bypass)
                    }
                } else null
            }
    }

    class AgencyFieldRegexDeserializer : SafeDeserializer<AgencyFieldRegex?>() {
        override fun _deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): AgencyFieldRegex? =
            if (json.isJsonNull) {
                null
            } else {
                json.asJsonObject.let {
                    it["regex"]?.let { regex ->
                        if (regex.isJsonNull) {
                            // Because let is inline, this return exits _deserialize itself, not
                            // just the lambda.
                            return null
                        } else {
                            AgencyFieldRegex(
                                regex.asString,
                                it["descriptor"].asString,
                                it["isEnabled"].asBoolean
                            ).also { r ->
                                if (!r.isValidSyntax()) {
                                    // The object is returned even with invalid syntax; only a
                                    // warning is logged, so consumers must call isValidSyntax
                                    // themselves.
                                    logger.warn("agency regex has invalid syntax: $r")
                                }
                            }
                        }
                    }
                }
            }
    }
}
