// Stand-in for the services that the app and its libraries call and that cannot be had here: the agency API,
// the device-pooling API and log upload (EcomBackend.kt), the sign-in service (native login, SSO web login,
// OAuth authorize/token/revoke, sessions, allowed domains).
// One HTTPS server on loopback with in-memory state seeded from stubs/server/seed.json; the app reaches it
// through InternalAuthOptions.overrideUrl. The sign-in part is a plain stand-in: a seeded user with the
// seeded password signs in. With overrideUrl every call comes to this one host, so the calls that name no
// agency (deployment, OAuth configuration) answer for the agency that was looked up last, as the app
// always looks the agency up first. MobileProtect's telemetry ingest is played here too: its fixed host name
// resolves to loopback through the JVM's hosts file (stubs/server/hosts, -Djdk.net.hosts.file), and one
// listener on that URL's port 443 hands its calls to the server started last.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StubServer(
    seed: JsonObject = JsonParser.parseString(File(DIR, "seed.json").readText()).asJsonObject,
) : AutoCloseable {

    class Agency(val json: JsonObject) {
        val id: String = json["id"].asString
        val domain: String = json["domain"].asString
        val universalLogin = json["universalLogin"].asBoolean
    }

    class User(val json: JsonObject) {
        val id: String = json["id"].asString
        val username: String = json["username"].asString
        val password: String = json["password"].asString
        val agencyDomain: String = json["agency"].asString
    }

    private class Grant(val user: User, val expires: Instant) {
        val valid get() = expires.isAfter(Instant.now())
    }

    private class Code(val user: User, val redirectUri: String, val challenge: String?)

    class Reply(val status: Int, val body: String, val contentType: String = "application/json", val headers: Map<String, String> = emptyMap())

    class Request(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: String = exchange.requestURI.rawPath
        val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
        val bytes: ByteArray = exchange.requestBody.readBytes()
        val body: String = bytes.toString(Charsets.UTF_8)
        val form: Map<String, String> by lazy { parseForm(body) }
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    val agencies = seed["agencies"].asJsonArray.map { Agency(it.asJsonObject) }
    val users = seed["users"].asJsonArray.map { User(it.asJsonObject) }
    private val allowedDomains = seed["allowedDomains"].asJsonArray.map { it.asString }

    /** Seconds that a newly signed allowed-domains list stays valid; below zero, it is signed already expired. */
    @Volatile var allowedDomainsTtlSeconds = 3600L
    /** Seconds that a new OAuth access token lives. */
    @Volatile var accessTokenTtlSeconds = 3600L

    @Volatile private var currentAgency: Agency = agencies.first()
    private val sessions = ConcurrentHashMap<String, Grant>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val codes = ConcurrentHashMap<String, Code>()
    /** The telemetry reports received, each with the bearer token that came with it. */
    val telemetryReports: MutableList<Pair<String, JsonObject>> = java.util.Collections.synchronizedList(mutableListOf())
    /** Every call, as "METHOD path", in order: what the app asked for. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val routes = mutableListOf<Pair<Regex, (Request, MatchResult) -> Reply>>()
    private lateinit var server: HttpsServer

    val baseUrl: String get() = "https://localhost:${server.address.port}/"

    /** Adds the calls of another part of the backend, matched on "METHOD path". */
    fun route(pattern: String, handler: (Request, MatchResult) -> Reply) {
        routes += Regex(pattern) to handler
    }

    init {
        route("GET /api/internal/v1/agencies") { req, _ -> agencyLookup(req) }
        route("GET /api/v1/deployment") { _, _ -> deployment() }
        route("GET /api/oauth2/configuration") { req, _ -> loginConfiguration(req) }
        route("GET /api/v1/allowed-domains") { _, _ -> Reply(200, signedAllowedDomains(), "text/plain") }
        route("GET /api/v1/session") { req, _ -> userOf(req)?.let { Reply(200, session(it).toString(), headers = sessionCookie(req)) } ?: unauthorized() }
        route("GET /api/v1/auth/sessioncheck") { req, _ -> sessionCheck(req) }
        route("POST /api/oauth2/token(/[\\w-]*)?") { req, _ -> tokenFromCookie(req) }
        route("DELETE /api/oauth2/token") { req, _ -> bearer(req)?.let { accessTokens.remove(it) }; Reply(200, "{}") }
        route("POST /index.aspx") { req, _ -> legacy(req) }
        route("GET /") { req, _ -> ssoLoginPage(req.query) }
        route("POST /") { req, _ -> ssoLogin(req) }
        route("GET /oauth/authorize") { req, _ -> Reply(200, loginPage("/oauth/authorize", req.query, null), "text/html") }
        route("POST /oauth/authorize") { req, _ -> authorize(req) }
        route("POST /oauth/token") { req, _ -> oauthToken(req) }
        route("POST /oauth/revoke") { req, _ -> revoke(req) }
        route("GET /api/v1/agencies/([^/]+)/mobile/config") { req, m -> mobileConfig(req, m.groupValues[1]) }
        route("POST /ingest/v1/sdk_events_reports") { req, _ ->
            val token = bearer(req)?.takeIf { it.isNotEmpty() } ?: return@route unauthorized()
            telemetryReports += token to JsonParser.parseString(req.body).asJsonObject
            Reply(201, "{}")
        }
    }

    /** The device-pooling API and the log upload service (EcomBackend.kt). */
    val ecom = EcomBackend(this, seed)

    fun start(port: Int = 0): StubServer {
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.httpsConfigurator = HttpsConfigurator(sslContext())
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        current = this
        fixedPortListener
        return this
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val req = Request(exchange)
            val key = "${req.method} ${req.path}"
            calls += key
            routes.asReversed().firstNotNullOfOrNull { (regex, handler) -> regex.matchEntire(key)?.let { handler(req, it) } }
                ?: error(404, "Not found: $key")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        val bytes = reply.body.toByteArray()
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // ---- people and grants ----

    fun agencyOf(user: User) = agencies.first { it.domain == user.agencyDomain }

    /** The agency named in a path: its id with or without dashes. */
    fun agencyById(id: String) = agencies.firstOrNull { it.id.replace("-", "") == id.replace("-", "") }

    private fun bearer(req: Request) = req.header("Authorization")?.removePrefix("Bearer ")?.trim()

    private fun cookie(req: Request, name: String) = req.header("Cookie")?.split(";")?.map { it.trim() }
        ?.firstOrNull { it.startsWith("$name=") }?.substringAfter("=")

    /** The signed-in user of a call: an OAuth bearer token, or the AXONSESSION cookie. */
    fun userOf(req: Request): User? =
        (bearer(req)?.let { accessTokens[it] } ?: cookie(req, "AXONSESSION")?.let { sessions[it] })
            ?.takeIf { it.valid }?.user

    private fun checkPassword(username: String?, password: String?) =
        users.firstOrNull { it.username == username && it.password == password }

    /**
     * A session cookie that a call came with, set again in the answer for the time it has left, as a web session
     * renews it: the app's cookie jar keeps it for the later calls of a federated sign-in, which carry no token.
     */
    private fun sessionCookie(req: Request): Map<String, String> {
        val value = cookie(req, "AXONSESSION") ?: return emptyMap()
        val left = sessions[value]?.let { Duration.between(Instant.now(), it.expires).seconds } ?: return emptyMap()
        return setSessionCookie(value, left)
    }

    private fun setSessionCookie(value: String, seconds: Long) = mapOf("Set-Cookie" to "AXONSESSION=$value; Max-Age=$seconds; Path=/; Secure")

    private fun openSession(user: User): String = UUID.randomUUID().toString().replace("-", "").also {
        sessions[it] = Grant(user, Instant.now().plusSeconds(SESSION_SECONDS))
    }

    // ---- agency API ----

    private fun agencyLookup(req: Request): Reply {
        val agency = agencies.firstOrNull { it.domain == req.query["domain"]?.lowercase() }
            ?: return error(404, "Agency not found")
        currentAgency = agency
        val attributes = JsonObject().apply {
            add("name", agency.json["name"]); add("domain", agency.json["domain"]); add("federated", agency.json["federated"])
        }
        return Reply(200, obj("data" to obj("id" to agency.id, "attributes" to attributes),
            "meta" to obj("admSsoBypass" to agency.json["admSsoBypass"].asBoolean)).toString())
    }

    private fun deployment(): Reply = Reply(200, obj(
        "regionCode" to currentAgency.json["regionCode"].asString, "use" to "Production",
        "baseDomain" to currentAgency.domain.substringAfter("."), "domain" to currentAgency.domain,
    ).toString())

    private fun loginConfiguration(req: Request): Reply {
        if (!currentAgency.universalLogin) return error(404, "No universal login for this agency")
        return Reply(200, obj(
            "universalLoginEnable" to true, "regionCode" to currentAgency.json["regionCode"].asString,
            "loginEndpoint" to "${baseUrl}oauth/authorize", "logoutEndpoint" to "${baseUrl}oauth/revoke",
            "tokenEndpoint" to "${baseUrl}oauth/token", "authorizationEndpoint" to "${baseUrl}oauth/authorize",
            "revocationEndpoint" to "${baseUrl}oauth/revoke", "clientId" to req.query["clientId"],
        ).toString())
    }

    /** The allowed custom domains as a compact JWT (ES256, DER signature), its x5c chain under the project's CA. */
    private fun signedAllowedDomains(): String {
        val now = Instant.now().epochSecond
        val header = obj("typ" to "JWT", "alg" to "ES256", "x5c" to JsonArray().apply { add(Base64.getEncoder().encodeToString(signerCert)) })
        val payload = obj("allowed-domains" to JsonArray().apply { allowedDomains.forEach { add(it) } },
            "iat" to now, "exp" to now + allowedDomainsTtlSeconds)
        val input = b64url(header.toString().toByteArray()) + "." + b64url(payload.toString().toByteArray())
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(signerKey); update(input.toByteArray()); sign()
        }
        return input + "." + b64url(signature)
    }

    /** The SDK's mobile config of an agency (its categories), for a signed-in user of that agency. */
    private fun mobileConfig(req: Request, agencyId: String): Reply {
        val user = userOf(req) ?: return unauthorized()
        val agency = agencyById(agencyId)?.takeIf { it == agencyOf(user) } ?: return error(404, "Agency not found")
        val configAgency = obj("name" to agency.json["name"].asString, "domain" to agency.domain, "idRegex" to null,
            "categories" to (agency.json["categories"] ?: JsonArray()), "language" to "en-us")
        return Reply(200, obj("version" to 1, "agency" to configAgency, "uiTrackingEnabled" to false,
            "dateGenerated" to System.currentTimeMillis()).toString())
    }

    // ---- sessions and tokens ----

    private fun session(user: User): JsonObject {
        val agency = agencyOf(user)
        val userAttributes = obj("username" to user.username, "badgeNumber" to user.json["badgeNumber"].asString,
            "firstName" to user.json["firstName"].asString, "lastName" to user.json["lastName"].asString, "timezone" to "Europe/Oslo")
        val agencyAttributes = obj("name" to agency.json["name"].asString, "countryCode" to agency.json["countryCode"].asString)
        return obj("data" to obj(
            "user" to obj("id" to user.id, "attributes" to userAttributes),
            "agency" to obj("id" to agency.id, "attributes" to agencyAttributes),
            "regionProperties" to obj("ui_tracking_enabled" to false),
            "scopes" to JsonArray().apply { add("device.pooling") },
            "rank" to JsonNull.INSTANCE,
        ))
    }

    private fun sessionCheck(req: Request): Reply {
        val grant = cookie(req, "AXONSESSION")?.let { sessions[it] }?.takeIf { it.valid } ?: return unauthorized()
        val left = grant.expires.epochSecond - Instant.now().epochSecond
        return Reply(200, obj("data" to obj("seconds_left" to left, "expire_reason" to "")).toString())
    }

    /** The cookie grant: an OAuth token for the user of a live session. */
    private fun tokenFromCookie(req: Request): Reply {
        val grant = sessions[req.form["axon_cookie"]]?.takeIf { it.valid && req.form["grant_type"] == "axon_cookie" }
            ?: return unauthorized()
        val token = UUID.randomUUID().toString()
        val expires = Instant.now().plusSeconds(accessTokenTtlSeconds)
        accessTokens[token] = Grant(grant.user, expires)
        return Reply(200, obj("access_token" to token, "token_type" to "Bearer", "expires_on" to expires.toEpochMilli()).toString())
    }

    /** The legacy API under /index.aspx: native login and logout. */
    private fun legacy(req: Request): Reply = when (req.query["class"] to req.query["proc"]) {
        "Subscriber" to "Login" -> {
            val user = checkPassword(req.form["username"], req.form["password"])
            if (user == null) {
                Reply(200, obj("xml" to obj("session" to JsonObject(), "subscriber" to obj("login" to obj(
                    "success" to false, "error" to obj("code" to INVALID_CREDENTIALS, "message" to "Invalid username or password"))))).toString())
            } else {
                val agency = agencyOf(user)
                val value = openSession(user)
                val sessionJson = obj("guid" to user.id, "subscriber_username" to user.username,
                    "subscriber_badge_id" to user.json["badgeNumber"].asString, "partner_id" to agency.id,
                    "partner_name" to agency.json["name"].asString, "subscriber_first_name" to user.json["firstName"].asString,
                    "subscriber_last_name" to user.json["lastName"].asString)
                Reply(200, obj("xml" to obj("session" to sessionJson, "partner" to obj("country" to agency.json["countryCode"].asString),
                    "subscriber" to obj("login" to obj("success" to true)))).toString(),
                    headers = setSessionCookie(value, SESSION_SECONDS))
            }
        }
        "Subscriber" to "Logout" -> {
            cookie(req, "AXONSESSION")?.let { sessions.remove(it) }
            Reply(200, obj("xml" to JsonObject()).toString())
        }
        else -> error(404, "Unknown legacy call")
    }

    // ---- browser pages: SSO web login and OAuth authorize ----

    private fun loginPage(action: String, fields: Map<String, String>, message: String?): String {
        val hidden = fields.filterKeys { it != "username" && it != "password" }.entries.joinToString("") { (k, v) ->
            """<input type="hidden" name="${html(k)}" value="${html(v)}">"""
        }
        return """<html><body><h1>Sign in</h1>${message?.let { "<p>${html(it)}</p>" } ?: ""}
            |<form method="post" action="$action">$hidden<input name="username"><input name="password" type="password">
            |<button type="submit">Sign in</button></form></body></html>""".trimMargin()
    }

    private fun ssoLoginPage(query: Map<String, String>): Reply =
        if (query["class"] == "UIX" && query["proc"] == "Login") Reply(200, loginPage("/", query, null), "text/html")
        else error(404, "Not found")

    /**
     * The SSO web login: a good password opens a session and hands it back to the app named by return_url
     * (ANDROID_TELLEVEL_RALLENOR is the package com.tellevel.rallenor) as an intent URL with the session and
     * its expiry time (epoch seconds) as extras, as the browser passes them on.
     */
    private fun ssoLogin(req: Request): Reply {
        val form = req.form
        val user = checkPassword(form["username"], form["password"])
            ?: return Reply(200, loginPage("/", form, "Invalid username or password"), "text/html")
        val packageName = (form["return_url"] ?: "").lowercase().replaceFirst("android_", "com.").replace("_", ".")
        val session = openSession(user)
        val location = "intent://ssologin#Intent;scheme=$packageName;package=$packageName;" +
            "S.axonsession=$session;S.expiry=${sessions.getValue(session).expires.epochSecond};end"
        return Reply(302, "", "text/html", mapOf("Location" to location))
    }

    private fun authorize(req: Request): Reply {
        val form = req.form
        val user = checkPassword(form["username"], form["password"])
            ?.takeIf { form["domain"] == null || it.agencyDomain == form["domain"] }
            ?: return Reply(200, loginPage("/oauth/authorize", form, "Invalid username or password"), "text/html")
        val redirectUri = form["redirect_uri"] ?: return error(400, "redirect_uri missing")
        val code = UUID.randomUUID().toString()
        codes[code] = Code(user, redirectUri, form["code_challenge"])
        val location = redirectUri + (if ('?' in redirectUri) "&" else "?") + "code=${enc(code)}" +
            (form["state"]?.let { "&state=${enc(it)}" } ?: "")
        return Reply(302, "", "text/html", mapOf("Location" to location))
    }

    private fun oauthToken(req: Request): Reply {
        val form = req.form
        val user = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"])
                ?.takeIf { it.redirectUri == form["redirect_uri"] && (it.challenge == null || it.challenge == s256(form["code_verifier"])) }
                ?.user
            "refresh_token" -> refreshTokens.remove(form["refresh_token"])?.takeIf { it.valid }?.user
            else -> null
        } ?: return Reply(400, obj("error" to "invalid_grant").toString())
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Grant(user, Instant.now().plusSeconds(accessTokenTtlSeconds))
        refreshTokens[refresh] = Grant(user, Instant.now().plusSeconds(REFRESH_SECONDS))
        return Reply(200, obj("access_token" to access, "token_type" to "Bearer", "expires_in" to accessTokenTtlSeconds,
            "refresh_token" to refresh, "refresh_token_expires_in" to REFRESH_SECONDS, "scope" to "login.mobile").toString())
    }

    private fun revoke(req: Request): Reply {
        val token = req.form["token"] ?: return error(400, "token missing")
        refreshTokens.remove(token)
        accessTokens.remove(token)
        return Reply(200, "")
    }

    /** True while a refresh token is live: what logout revokes. */
    fun isRefreshTokenLive(token: String) = refreshTokens[token]?.valid == true

    /** True while a session cookie is live. */
    fun isSessionLive(value: String) = sessions[value]?.valid == true

    companion object {
        /** The stand-in's folder, from the project's root (the working directory of the tests and the launcher). */
        val DIR = File(System.getProperty("stubs.dir", "stubs/server"))
        const val SESSION_SECONDS = 86_400L
        const val REFRESH_SECONDS = 30L * 86_400L
        const val INVALID_CREDENTIALS = 10010

        private val signerKey: PrivateKey by lazy {
            val pem = File(DIR, "certs/allowed-domains-signer.key").readText()
            val der = Base64.getMimeDecoder().decode(pem.replace(Regex("-----[A-Z ]+-----"), ""))
            KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(der))
        }
        private val signerCert: ByteArray by lazy {
            File(DIR, "certs/allowed-domains-signer.pem").inputStream().use {
                CertificateFactory.getInstance("X.509").generateCertificate(it).encoded
            }
        }

        @Volatile private var current: StubServer? = null

        /** The listener for fixed https URLs (port 443 unless stubs.fixed.port says otherwise), bound once. */
        private val fixedPortListener: HttpsServer? by lazy {
            try {
                HttpsServer.create(InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.fixed.port", 443)), 0).apply {
                    httpsConfigurator = HttpsConfigurator(sslContext())
                    executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server-fixed").apply { isDaemon = true } }
                    createContext("/") { exchange -> current?.handle(exchange) }
                    start()
                }
            } catch (e: java.io.IOException) {
                System.err.println("stub server: no listener for fixed URLs: $e")
                null
            }
        }

        /** TLS with the build's keystore for localhost (made by keytool; the JVM's trust store holds its certificate). */
        private fun sslContext(): SSLContext {
            val keystore = KeyStore.getInstance("PKCS12")
            val password = System.getProperty("stubs.tls.password", "changeit").toCharArray()
            File(System.getProperty("stubs.tls.keystore", "target/stub-tls.p12")).inputStream().use { keystore.load(it, password) }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keystore, password) }
            return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        }

        fun parseForm(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }

        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
            pairs.forEach { (k, v) ->
                when (v) {
                    null -> add(k, JsonNull.INSTANCE)
                    is JsonElement -> add(k, v)
                    is Number -> addProperty(k, v)
                    is Boolean -> addProperty(k, v)
                    else -> addProperty(k, v.toString())
                }
            }
        }

        /** The error body that the app parses: {"errors":[{"status","description"}]}. */
        fun error(status: Int, description: String) = Reply(status,
            obj("errors" to JsonArray().apply { add(obj("status" to status, "description" to description)) }).toString())

        fun unauthorized() = error(401, "Not signed in")

        private fun b64url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        private fun s256(verifier: String?) = verifier?.let { b64url(MessageDigest.getInstance("SHA-256").digest(it.toByteArray())) }
        private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        private fun html(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
    }
}
