/*
 * Keeps login state in one SharedPreferences file: the agency, the subscriber profile, the login
 * configuration and one group of keys for each authorization type. The agency, subscriber and
 * tokens are also held in memory after the first read, and every save or clear updates the stored
 * keys and the in-memory value together. Tokens are cached per type under a lock on the token map.
 * Saving a different agency first clears the user credentials and every token.
 */
package com.tellevel.mobile.auth.login

import android.content.SharedPreferences
import com.tellevel.mobile.auth.AuthToken
import com.tellevel.mobile.auth.AuthTokenFactory
import com.tellevel.mobile.auth.api.v2.Iso8601Date
import com.tellevel.mobile.auth.api.v2.response.AgencyDeploymentInfo
import com.tellevel.mobile.auth.cache.SharedPreferencesGetter
import com.tellevel.mobile.auth.model.Agency
import com.tellevel.mobile.auth.model.LoginConfiguration
import com.tellevel.mobile.auth.model.Rank
import com.tellevel.mobile.auth.model.Subscriber
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.LoggerFactory
import java.time.Instant

class AuthRepoSharedPrefs(
    private val sharedPrefsGetter: SharedPreferencesGetter,
    private val prefFileName: String = "auth_storage",
    private val gson: Gson = Gson()
) : AuthRepo {
    /**
     * The file is opened lazily on first use, with encrypted = true passed to the getter, so
     * building the repo does no preference I/O.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        sharedPrefsGetter.getSharedPreferences(
            preferenceFileName = prefFileName,
            encrypted = true
        )
    }
    /**
     * Each access returns a new Editor, so a chain of puts must be applied on that same instance;
     * writes made through a second access belong to a separate batch.
     */
    private val editor: SharedPreferences.Editor
        get() = sharedPrefs.edit()

    /**
     * Observers of each authorization type, notified when a token of that type is saved
     * or invalidated.
     */
    private val authTokenStateFlows = mutableMapOf<AuthorizationType, MutableStateFlow<AuthToken?>>()

    /**
     * Store cache and saved AuthorizationTypes.
     */
    private val cachedTokens = mutableMapOf<AuthorizationType, AuthToken>()

    /**
     * Store cached Subscriber and Agency
     */
    private var cachedSubscriber: Subscriber? = null
    /**
     * Null means the agency has not been loaded yet, or it was cleared; getAgency then reads it
     * again from preferences.
     */
    private var cachedAgency: Agency? = null

    /**
     * Return the stored agency or null if there is none saved.
     */
    override fun getAgency(): Agency? {
        // A missing agency in preferences is not remembered as a result, so each call keeps
        // reading preferences until an agency is saved.
        if (cachedAgency == null) {
            cachedAgency = getAgencyFromSharedPrefs()
        }
        return cachedAgency
    }

    private fun getAgencyFromSharedPrefs(): Agency? {
        // An agency is built only when both the GUID and the domain are non-empty; if either is
        // missing or empty, the result is null.
        return sharedPrefs.getString(PREF_AGENCY_GUID, null)
            ?.takeIf { it.isNotEmpty() }
            ?.let { agencyGuid ->
                val domain = sharedPrefs.getString(PREF_AGENCY_DOMAIN, null)?.takeIf { it.isNotEmpty() }
                if (!domain.isNullOrEmpty()) {
                    // The region code comes from the stored login configuration JSON, and the
                    // deployment environment comes from its own key, so both follow whatever was
                    // saved most recently.
                    val regionCode = getLoginConfiguration()?.regionCode
                    Agency.create(
                        id = agencyGuid,
                        name = sharedPrefs.getString(PREF_AGENCY_NAME, "") ?: "",
                        domain = domain,
                        isFederated = sharedPrefs.getBoolean(PREF_AGENCY_FEDERATED, false),
                        isAdmSsoBypass = sharedPrefs.getBoolean(PREF_AGENCY_BYPASS_SSO, false),
                        deploymentRegionCode = regionCode,
                        deploymentEnvironment = getAgencyDeploymentEnvironment()
                    )
                } else {
                    null
                }
            }
    }

    private fun getScopesFromSharedPrefs(): List<String> {
        // A missing key falls back to "", which is treated the same as no scopes.
        val scopesJson = sharedPrefs.getString(PREF_SCOPES, "")
        // The value is a JSON array of strings; for example ["a","b"] becomes listOf("a", "b").
        return scopesJson
            ?.takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(it, Array<String>::class.java).toList() }
            ?: emptyList()
    }

    private fun getSubscriberFromSharedPrefs(): Subscriber? {
        // Both the username and the GUID keys must exist, which makes the later !! reads of these
        // two keys safe.
        return if (sharedPrefs.contains(PREF_USERNAME) && sharedPrefs.contains(PREF_GUID)) {
            // A rank is created if either of its keys exists; the missing half becomes "".
            val rank = if (sharedPrefs.contains(PREF_RANK_NAME) || sharedPrefs.contains(PREF_RANK_ABBREVIATION)) {
                Rank(
                    name = sharedPrefs.getString(PREF_RANK_NAME, "") ?: "",
                    abbreviation = sharedPrefs.getString(PREF_RANK_ABBREVIATION, "") ?: ""
                )
            } else {
                null
            }
            // partnerId and partnerName come from the agency keys, which clearUserCredentials
            // keeps, and partnerCountry defaults to "US" when its key is absent.
            Subscriber(
                guid = sharedPrefs.getString(PREF_GUID, null)!!,
                username = sharedPrefs.getString(PREF_USERNAME, null)!!,
                badgeId = sharedPrefs.getString(PREF_BADGEID, "") ?: "",
                partnerId = sharedPrefs.getString(PREF_AGENCY_GUID, "")!!,
                partnerName = sharedPrefs.getString(PREF_AGENCY_NAME, "")!!,
                partnerCountry = sharedPrefs.getString(PREF_PARTNER_COUNTRY, "US")!!,
                firstName = sharedPrefs.getString("firstname", "")!!,
                lastName = sharedPrefs.getString("lastname", "")!!,
                rank = rank,
                scopes = getScopesFromSharedPrefs(),
                timezone = sharedPrefs.getString("timezone", null)
            )
        } else {
            null
        }
    }

    override fun clearLoginConfiguration() {
        logger.info("clearLoginConfiguration()")
        // Only the stored JSON is removed; cachedAgency keeps the region code it already has until
        // it is loaded again.
        editor.remove(PREF_LOGIN_CONFIGURATION).apply()
    }

    /**
     * Clear the saved user credentials and all saved authorizations.
     */
    override fun clearUserCredentials() {
        // The lock matches the one used by getAuthToken, saveAuthorization and
        // invalidateAuthToken, so token reads and writes on other threads see either the full map
        // or the cleared map.
        synchronized(cachedTokens) {
            cachedTokens.clear()
        }
        cachedSubscriber = null
        cachedAgency = null
        // The agency keys stay in place, so getAgency and the subscriber's partner fields can
        // still be read after logout.
        editor
            .remove(PREF_GUID)
            .remove(PREF_USERNAME)
            .remove(PREF_BADGEID)
            // NOTE: AGENCY_GUID and AGENCY_NAME are kept
            .remove(PREF_PARTNER_COUNTRY)
            .remove(PREF_FIRST_NAME)
            .remove(PREF_LAST_NAME)
            .remove(PREF_RANK_ABBREVIATION)
            .remove(PREF_RANK_NAME)
            .remove(PREF_SCOPES)
            .remove(PREF_TIMEZONE)
            .apply()

        // Every AuthorizationType is invalidated, which removes its five stored keys and sets its
        // observer to null, even for types that were never saved.
        for (tokenType in AuthorizationType.entries) {
            invalidateAuthToken(tokenType)
        }
    }

    fun getAgencyDeploymentEnvironment(): String? {
        return sharedPrefs.getString(PREF_AGENCY_DEPLOYMENT_ENVIRONMENT, null)
    }

    /**
     * Return the stored token of the given type, or null if there is none saved.
     */
    override fun getAuthToken(tokenType: AuthorizationType): AuthToken? {
        synchronized(cachedTokens) {
            // The cache is checked first, so a token is read from preferences and built only once
            // until it is saved or invalidated.
            var token = cachedTokens[tokenType]
            if (token == null) {
                // Without a stored secret the method returns null and caches nothing.
                val secret = sharedPrefs.getString(keyForTokenType(tokenType), null) ?: return null
                // With no stored expiry, the expiry is set 1000 seconds before now, so the token
                // counts as already expired.
                val expires = sharedPrefs.getString(keyForTokenTypeDate(tokenType), null)
                    // Without a stored expiry, treat the token as already expired
                    // so that it gets refreshed immediately.
                    ?: Iso8601Date(Instant.now().minusSeconds(1_000)).toString()
                val refreshToken = sharedPrefs.getString(keyForTokenRefreshToken(tokenType), null)
                val refreshExpiration = sharedPrefs.getString(keyForTokenRefreshExpiration(tokenType), null)
                // The default value is now minus 120 seconds; for example, at 12:00:00 the default
                // is 11:58:00.
                val createdAt = sharedPrefs.getString(
                    keyForTokenCreatedDate(tokenType),
                    // Without a stored creation date, assume the token was created two minutes ago.
                    Iso8601Date(Instant.now().minusSeconds(120)).toString()
                )
                // Whatever the factory builds is cached under the requested type, and later calls
                // return that same object.
                token = AuthTokenFactory.create(tokenType, secret, expires, refreshToken, refreshExpiration, createdAt)
                cachedTokens[tokenType] = token
            }
            return token
        }
    }

    /**
     * Return the stored LoginConfiguration, or null if none is saved.
     */
    override fun getLoginConfiguration(): LoginConfiguration? {
        val loginConfigurationJson: String? = sharedPrefs.getString(PREF_LOGIN_CONFIGURATION, null)
        return if (loginConfigurationJson != null) {
            // The configuration is parsed again from JSON on every call; it is not cached in
            // memory.
            gson.fromJson(loginConfigurationJson, LoginConfiguration::class.java)
        } else {
            null
        }
    }

    /**
     * Return the Subscriber object.
     */
    override fun getSubscriber(): Subscriber? {
        // As with the agency, a null result from preferences is not remembered, so every later
        // call reads again.
        if (cachedSubscriber == null) {
            cachedSubscriber = getSubscriberFromSharedPrefs()
        }
        return cachedSubscriber
    }

    /**
     * Clear a given authorization.
     */
    override fun invalidateAuthToken(tokenType: AuthorizationType) {
        // The same lock covers the cache, the preference removal and the observer update, so a
        // concurrent save cannot fall between them.
        synchronized(cachedTokens) {
            cachedTokens.remove(tokenType)
            editor
                .remove(keyForTokenType(tokenType))
                .remove(keyForTokenTypeDate(tokenType))
                .remove(keyForTokenRefreshToken(tokenType))
                .remove(keyForTokenRefreshExpiration(tokenType))
                .remove(keyForTokenCreatedDate(tokenType))
                .apply()

            // Also notify our observers that the state of this token is not-present.
            val stateFlow = authTokenStateFlows[tokenType]
            // Only a type that already has an observer flow is notified; other types are just
            // removed.
            stateFlow?.value = null
        }
    }

    /**
     * Save an agency, if they switch agencies, clear out all user credentials.
     */
    override fun saveAgency(agency: Agency): Boolean {
        // The agency is compared with the current agency, which is loaded from preferences if it
        // is not cached yet.
        return when (agency) {
            // This branch uses equals with the current agency, which is loaded from preferences if
            // needed; an identical agency returns false and changes nothing. If no agency is
            // stored, getAgency returns null and the else branch runs.
            getAgency() -> false
            else -> {
                // The credentials are cleared before the new agency is written, because clearing
                // also sets cachedAgency to null; the assignment below then restores it.
                clearUserCredentials()
                editor
                    .putString(PREF_AGENCY_DOMAIN, agency.domain)
                    .putString(PREF_AGENCY_NAME, agency.name)
                    .putString(PREF_AGENCY_GUID, agency.id)
                    .putBoolean(PREF_AGENCY_FEDERATED, agency.isFederated)
                    .putBoolean(PREF_AGENCY_BYPASS_SSO, agency.isAdmSsoBypass)
                    .apply()
                // Setting the cache directly means the next getAgency skips preferences, so the
                // region code and environment stay as passed in.
                cachedAgency = agency

                // reset cached subscriber
                cachedSubscriber = null
                // True tells the caller that the agency changed and the credentials were cleared.
                true
            }
        }
    }

    override fun saveAgencyDeploymentInfo(agencyDeploymentInfo: AgencyDeploymentInfo) {
        editor
            .putString(PREF_AGENCY_DEPLOYMENT_ENVIRONMENT, agencyDeploymentInfo.use)
            .apply()
        // If no agency is cached, only preferences change, and the next getAgency reads the new
        // environment from there.
        cachedAgency = cachedAgency?.copy(deploymentEnvironment = agencyDeploymentInfo.use)
    }

    /**
     * Save any authorization type.
     */
    override fun saveAuthorization(authToken: AuthToken) {
        synchronized(cachedTokens) {
            // The cache entry is dropped instead of storing this token, so the next getAuthToken
            // rebuilds the token from the strings just written.
            cachedTokens.remove(authToken.type)
            val expires = Iso8601Date(authToken.expires).toString()
            // A null refresh expiry stays null, and putString with null removes that key.
            val refreshExpires = authToken.refreshExpires?.let { Iso8601Date(it).toString() }
            val createdAt = Iso8601Date(authToken.createdAt).toString()
            logger.info(
                "saving authorization of type ${authToken.type} with expire date of " +
                    "$expires refreshExpireDate: $refreshExpires createdAt: $createdAt"
            )
            // All five keys for the type are written in one batch, so a read after apply sees the
            // secret and the dates together.
            editor
                .putString(keyForTokenType(authToken.type), authToken.secret)
                .putString(keyForTokenTypeDate(authToken.type), expires)
                .putString(keyForTokenRefreshToken(authToken.type), authToken.refreshToken)
                .putString(keyForTokenRefreshExpiration(authToken.type), refreshExpires)
                .putString(keyForTokenCreatedDate(authToken.type), createdAt)
                .apply()

            // Also notify our observers that the state of this token has changed.
            val stateFlow = authTokenStateFlows[authToken.type]
            // Observers get the token object that was passed in, not the one getAuthToken rebuilds
            // from preferences.
            stateFlow?.value = authToken
        }
    }

    /**
     * Save LoginConfiguration
     */
    override fun saveLoginConfiguration(loginConfiguration: LoginConfiguration) {
        editor.putString(PREF_LOGIN_CONFIGURATION, gson.toJson(loginConfiguration)).apply()
        // Keeps the cached agency's region code the same as the newly stored configuration.
        cachedAgency = cachedAgency?.copy(deploymentRegionCode = loginConfiguration.regionCode)
    }

    /**
     * Save the Subscriber Object.
     */
    override fun saveSubscriber(subscriber: Subscriber) {
        // agency name and guid stored in Agency object
        val editor = editor
            .putString(PREF_USERNAME, subscriber.username)
            .putString(PREF_GUID, subscriber.guid)
            .putString(PREF_BADGEID, subscriber.badgeId)
            .putString(PREF_PARTNER_COUNTRY, subscriber.partnerCountry)
            .putString(PREF_FIRST_NAME, subscriber.firstName)
            .putString(PREF_LAST_NAME, subscriber.lastName)
            .putString(PREF_TIMEZONE, subscriber.timezone)

        // These puts use the local editor captured above, so they go into the same batch that is
        // applied below.
        subscriber.rank?.let {
            editor.putString(PREF_RANK_NAME, it.name)
            editor.putString(PREF_RANK_ABBREVIATION, it.abbreviation)
        }

        // Null scopes leave any stored scopes in place; the list is stored as a JSON array.
        subscriber.scopes?.let {
            editor.putString(PREF_SCOPES, gson.toJson(it))
        }
        // The cache is replaced with the passed object, so getSubscriber returns it without
        // reading preferences again.
        editor.apply()
        // update cached subscriber
        cachedSubscriber = subscriber
    }

    /**
     * Store UI Region Tracking enabled or disabled
     */
    override fun setRegionUiTracking(enabled: Boolean) {
        // The flag is only written; nothing here reads it back.
        editor.putBoolean(PREF_REGION_UI_TRACKING, enabled).apply()
    }

    companion object {
        /**
         * The logger is named "AuthRepo" and is shared by every instance of this class.
         */
        private val logger = LoggerFactory.getLogger("AuthRepo")

        /**
         * The agency GUID is also read as the subscriber's partnerId, and it survives
         * clearUserCredentials.
         */
        private const val PREF_AGENCY_GUID = "agency_guid"
        private const val PREF_AGENCY_DOMAIN = "agency_domain"
        private const val PREF_AGENCY_NAME = "agency_name"
        private const val PREF_AGENCY_FEDERATED = "agency_federated"
        private const val PREF_AGENCY_BYPASS_SSO = "agency_bypass_sso"
        private const val PREF_AGENCY_DEPLOYMENT_ENVIRONMENT = "agency_deployment_environment"
        /**
         * Holds the JSON array written by saveSubscriber and read by getScopesFromSharedPrefs.
         */
        private const val PREF_SCOPES = "session_scopes"
        private const val PREF_USERNAME = "uname"
        private const val PREF_GUID = "guid"
        private const val PREF_BADGEID = "badgeid"
        private const val PREF_PARTNER_COUNTRY = "agency_country"
        private const val PREF_FIRST_NAME = "firstname"
        private const val PREF_LAST_NAME = "lastname"
        private const val PREF_RANK_NAME = "rank_name"
        private const val PREF_RANK_ABBREVIATION = "rank_abbreviation"
        private const val PREF_TIMEZONE = "timezone"
        private const val PREF_LOGIN_CONFIGURATION = "login_configuration"
        private const val PREF_REGION_UI_TRACKING = "region_tracking"

        /**
         * The enum name is lowercased to form the base key; for example, SessionV3 becomes
         * "sessionv3".
         */
        private fun keyForTokenType(type: AuthorizationType): String = type.name.lowercase()

        /**
         * Adds a suffix to the base key; for SessionV3 the key is "sessionv3_expires", and the
         * other token keys are built the same way.
         */
        private fun keyForTokenTypeDate(type: AuthorizationType): String = "${keyForTokenType(type)}_expires"

        private fun keyForTokenRefreshToken(type: AuthorizationType): String =
            "${keyForTokenType(type)}_refresh_token"

        private fun keyForTokenRefreshExpiration(type: AuthorizationType): String =
            "${keyForTokenType(type)}_refresh_expiration"

        private fun keyForTokenCreatedDate(type: AuthorizationType): String =
            "${keyForTokenType(type)}_created_date"
    }
}
