// Stand-in for the Ecom device-pooling API and the log upload service that the app calls (EcomApi, LogUploadApi),
// one part of StubServer. In-memory state from seed.json: device homes, the agency's users with their badge
// numbers, status and RFID cards, and devices (cameras and the docks that hold them, a camera's dock serial and
// bay kept as its metadata). Assigning a card or checking out a device changes what later calls return; errors
// come in the body that the app parses ({"errors":[{"status","description"}]}). Every call needs a signed-in
// user of the agency named in the path.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import stubs.server.StubServer.Companion.error
import stubs.server.StubServer.Companion.obj
import stubs.server.StubServer.Reply
import stubs.server.StubServer.Request

class EcomBackend(private val server: StubServer, seed: JsonObject) {

    class DeviceHome(val json: JsonObject) {
        val id: String = json["id"].asString
        val agencyDomain: String = json["agency"].asString
    }

    class Device(val json: JsonObject) {
        val id: String = json["id"].asString
        val serial: String = json["serial"].asString
        val agencyDomain: String = json["agency"].asString
        val isDock = json["deviceType"].asString == "Dock"
        val dockSerial: String? = json["dock"]?.asString
        val bay: Int? = json["bay"]?.asInt
    }

    /** A log file as the upload service received it. */
    class UploadedLog(val agencyId: String, val deviceId: String, val deviceModel: String, val variant: String,
                      val fileName: String, val content: ByteArray)

    private val homes = seed["deviceHomes"].asJsonArray.map { DeviceHome(it.asJsonObject) }
    private val devices = seed["devices"].asJsonArray.map { Device(it.asJsonObject) }

    /** RFID card id to the id of the user who holds it. */
    val cards = ConcurrentHashMap<String, String>().apply {
        server.users.forEach { user -> user.json["cardId"]?.let { put(it.asString, user.id) } }
    }

    /** Serial of a checked-out camera to the id of the user who has it. */
    val checkedOut = ConcurrentHashMap<String, String>()

    val uploadedLogs: MutableList<UploadedLog> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        val agency = "/api/v1/agencies/([^/]+)"
        server.route("GET $agency/devices/homes/list") { req, m -> signedIn(req, m) { domain -> deviceHomes(domain) } }
        server.route("GET $agency/users2") { req, m -> signedIn(req, m) { domain -> users(domain, req.query["q"].orEmpty()) } }
        server.route("GET $agency/devicepooling/devicehomes/([^/]+)/assignabledevices") { req, m ->
            signedIn(req, m) { domain -> assignable(domain, m.groupValues[2]) }
        }
        server.route("GET $agency/devices/serial/([^/]+)") { req, m -> signedIn(req, m) { domain -> deviceBySerial(domain, m.groupValues[2]) } }
        server.route("GET $agency/metadata/([^/]+)") { req, m -> signedIn(req, m) { domain -> metadata(domain, m.groupValues[2]) } }
        server.route("POST $agency/devicepooling/assign") { req, m -> signedIn(req, m) { domain -> assignDevice(domain, req) } }
        server.route("POST $agency/devicepooling/associatecard") { req, m -> signedIn(req, m) { domain -> associateCard(domain, req) } }
        server.route("POST $agency/devices/([^/]+)/deviceModel/([^/]+)/logs/([^/]+)") { req, m ->
            signedIn(req, m) { _ -> uploadLog(req, m) }
        }
    }

    /** Runs [handler] with the agency's domain for a signed-in user of the agency in the path; 401 or 403 else. */
    private fun signedIn(req: Request, match: MatchResult, handler: (String) -> Reply): Reply {
        val user = server.userOf(req) ?: return StubServer.unauthorized()
        val agency = server.agencyById(match.groupValues[1])?.takeIf { it == server.agencyOf(user) }
            ?: return error(403, "Not a user of this agency")
        return handler(agency.domain)
    }

    private fun data(value: Any) = Reply(200, obj("data" to value).toString())

    private fun deviceHomes(domain: String) = data(JsonArray().apply {
        homes.filter { it.agencyDomain == domain }.forEach { home ->
            add(obj("type" to "deviceHomes", "id" to home.id, "attributes" to obj(
                "name" to home.json["name"].asString, "pointOfContactId" to home.json["pointOfContactId"])))
        }
    })

    private fun userJson(user: StubServer.User) = obj("id" to user.id, "attributes" to obj(
        "firstName" to user.json["firstName"].asString, "lastName" to user.json["lastName"].asString,
        "badgeNumber" to user.json["badgeNumber"].asString, "status" to user.json["status"].asString))

    /** The agency's users whose name, user name or badge number contains [query], ignoring case. */
    private fun users(domain: String, query: String) = data(JsonArray().apply {
        server.users.filter { it.agencyDomain == domain }
            .filter { user -> listOf("firstName", "lastName", "badgeNumber").map { user.json[it].asString }.plus(user.username)
                .any { it.contains(query, ignoreCase = true) } }
            .forEach { add(userJson(it)) }
    })

    /** Cameras in a dock of the home that nobody has checked out. */
    private fun assignableIn(domain: String, homeId: String): List<Device> {
        val docks = devices.filter { it.isDock && it.agencyDomain == domain && it.json["deviceHome"]?.asString == homeId }.map { it.serial }
        return devices.filter { it.dockSerial in docks && !checkedOut.containsKey(it.serial) }
    }

    private fun assignable(domain: String, homeId: String): Reply {
        val found = assignableIn(domain, homeId)
        if (found.isEmpty()) return error(404, "No assignable device found")
        return Reply(200, JsonArray().apply { found.forEach { add(it.serial) } }.toString())
    }

    private fun deviceJson(device: Device) = obj("id" to device.id, "type" to "devices", "attributes" to obj(
        "serial" to device.serial, "status" to if (checkedOut.containsKey(device.serial)) "CheckedOut" else "Available",
        "status2" to null, "make" to device.json["make"].asString, "deviceType" to device.json["deviceType"].asString,
        "model" to device.json["model"].asString, "friendlyName" to device.json["friendlyName"].asString))

    private fun deviceBySerial(domain: String, serial: String): Reply =
        devices.firstOrNull { it.serial == serial && it.agencyDomain == domain }?.let { data(deviceJson(it)) }
            ?: error(404, "Device not found")

    /** A camera's metadata: the serial of the dock that holds it and its bay there. */
    private fun metadata(domain: String, deviceId: String): Reply {
        val device = devices.firstOrNull { it.id == deviceId && it.agencyDomain == domain } ?: return error(404, "Device not found")
        return data(JsonArray().apply {
            if (device.dockSerial != null) {
                add(obj("type" to "metadata", "id" to "${device.id}-dock", "attributes" to obj("key" to "DockSerial", "val" to device.dockSerial)))
                add(obj("type" to "metadata", "id" to "${device.id}-bay", "attributes" to obj("key" to "DockPortNumber", "val" to device.bay.toString())))
            }
        })
    }

    /** Checks out the first assignable camera of the home to the holder of the scanned card. */
    private fun assignDevice(domain: String, req: Request): Reply {
        val body = JsonParser.parseString(req.body).asJsonObject
        val cardId = body["badgeScan"].asJsonObject["content"].asString
        val user = cards[cardId]?.let { id -> server.users.firstOrNull { it.id == id && it.agencyDomain == domain } }
            ?: return error(404, "UserNotFound")
        val device = assignableIn(domain, body["deviceHomeUuid"].asString).firstOrNull() ?: return error(404, "DeviceNotFound")
        checkedOut[device.serial] = user.id
        val dock = devices.first { it.serial == device.dockSerial }
        return data(obj(
            "user" to obj("firstName" to user.json["firstName"].asString, "lastName" to user.json["lastName"].asString,
                "badgeNumber" to user.json["badgeNumber"].asString),
            "dock" to obj("deviceSerial" to dock.serial, "deviceFriendlyName" to dock.json["friendlyName"].asString,
                "portNumber" to device.bay.toString()),
            "deviceSerial" to device.serial, "deviceFriendlyName" to device.json["friendlyName"].asString))
    }

    /**
     * Gives the user with the badge number the card. A card that another user holds stays there unless
     * reassignment is allowed; a user who has a card keeps it unless replacement is allowed.
     */
    private fun associateCard(domain: String, req: Request): Reply {
        val body = JsonParser.parseString(req.body).asJsonObject
        val association = body["association"].asJsonObject
        val cardId = association["cardID"].asString
        val user = server.users.firstOrNull { it.agencyDomain == domain && it.json["badgeNumber"].asString == association["badgeNumber"].asString }
            ?: return error(404, "UserNotFound")
        val holder = cards[cardId]
        if (holder == user.id) return cardAssigned(cardId, user)
        if (holder != null && body["allowCardReassignment"]?.asBoolean != true) return error(422, "CardAlreadyAssigned")
        if (cards.containsValue(user.id) && body["allowCardReplacement"]?.asBoolean != true) return error(422, "UserAlreadyHasCard")
        cards.values.removeAll { it == user.id }
        cards[cardId] = user.id
        return cardAssigned(cardId, user)
    }

    private fun cardAssigned(cardId: String, user: StubServer.User) = Reply(200, obj("cardID" to cardId, "user" to obj(
        "domain" to user.agencyDomain, "firstName" to user.json["firstName"].asString, "lastName" to user.json["lastName"].asString,
        "badgeNumber" to user.json["badgeNumber"].asString, "email" to "${user.username}@${user.agencyDomain}",
        "rankId" to null, "userName" to user.username)).toString())

    /** Keeps the multipart form's "log" part. */
    private fun uploadLog(req: Request, match: MatchResult): Reply {
        val boundary = req.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return error(400, "Not a multipart form")
        val raw = String(req.bytes, Charsets.ISO_8859_1)
        val part = raw.split("--$boundary").firstOrNull { it.contains("name=\"log\"") } ?: return error(400, "No log part")
        val headers = part.substringBefore("\r\n\r\n")
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val (agencyId, deviceId, model, variant) = match.destructured
        uploadedLogs += UploadedLog(agencyId, deviceId, model, variant, headers.substringAfter("filename=\"", "").substringBefore('"'), content)
        return Reply(200, "{}")
    }
}
