/*
 * STAND-IN, not the company's server: a small working replacement of the app's API (main host, auth
 * host and eco-perk host in one), written from what the app's clients send and parse. It runs on
 * 127.0.0.1 on a free port with its state in memory: users, tokens (JWT-shaped access tokens with an
 * exp claim in seconds), organizations, drives and the files uploaded to the fact store.
 * ApiStubServer().start() returns its base URL; the system property driver.api.url set to that URL
 * points the app at it. It also answers the subscription SDK (RevenueCat, through its proxy URL) as a
 * billing stand-in: every customer is unpaid and nothing can be bought.
 */
package com.zalsatia.apistub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ApiStubServer {
    /** Lifetime of the access tokens it issues. */
    @Volatile var accessTokenLifetimeSeconds: Long = 3600

    /** The count the eco perk reports. */
    @Volatile var treesPlanted: Int = 0

    private class User(val authUserId: String, val surrogateId: String, val email: String? = null, val password: String? = null) {
        val organizations = mutableListOf<Organization>()
        val heartbeats = mutableListOf<JsonObject>()
    }

    private class Organization(val id: String, val name: String, val slug: String)

    private class Drive(val id: String, val owner: User) {
        var manifest: JsonObject? = null
        var deleted = false
        val files = mutableMapOf<String, MutableMap<String, ByteArray>>()
        val events = mutableListOf<JsonObject>()
    }

    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val users = mutableListOf<User>()
    private val accessTokens = mutableMapOf<String, Pair<User, Long>>()
    private val refreshTokens = mutableMapOf<String, User>()
    private val logInTokens = mutableMapOf<String, User>()
    private val referralTokens = mutableMapOf<String, Organization>()
    private val drives = mutableMapOf<String, Drive>()
    private var server: HttpServer? = null
    private var baseUrl = ""

    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> exchange.use(::handle) }
        server.start()
        this.server = server
        baseUrl = "http://127.0.0.1:${server.address.port}"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
    }

    /** An account made on the web sign-up page, for email log-in. */
    fun signUp(email: String, password: String): Unit = synchronized(this) {
        users += User(uuid(), uuid(), email, password)
    }

    /** The one-time token of a log-in link for the account with this email. */
    fun logInToken(email: String): String = synchronized(this) {
        uuid().also { logInTokens[it] = users.first { user -> user.email == email } }
    }

    /** A new organization; returns the referral token that joins it. */
    fun addOrganization(name: String, slug: String): String = synchronized(this) {
        uuid().also { referralTokens[it] = Organization(uuid(), name, slug) }
    }

    /** A telematics event found in an uploaded drive. */
    fun addEvent(driveId: String, type: String, startMs: Long, endMs: Long, latitude: Double, longitude: Double): Unit = synchronized(this) {
        drives.getValue(driveId).events += buildJsonObject {
            put("start_date", startMs); put("end_date", endMs)
            put("start_latitude", latitude); put("start_longitude", longitude); put("type", type)
        }
    }

    fun uploadedFile(driveId: String, kind: String, fileName: String): ByteArray? = synchronized(this) {
        drives[driveId]?.files?.get(kind)?.get(fileName)
    }

    fun heartbeats(userSurrogateId: String): List<JsonObject> = synchronized(this) {
        users.filter { it.surrogateId == userSurrogateId }.flatMap { it.heartbeats }
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, answer) = try {
            synchronized(this) {
                route(exchange.requestMethod, exchange.requestURI.path.trim('/').split('/'), query, exchange.requestHeaders.getFirst("Authorization"), body)
            }
        } catch (e: Exception) {
            400 to error(e.toString())
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(method: String, p: List<String>, query: Map<String, String>, token: String?, body: ByteArray): Pair<Int, JsonElement> {
        // Anonymous user creation is declared as a GET with a body, which HttpURLConnection sends as a POST.
        if (p == listOf("auth", "refresh") && method == "POST") return refresh(json(body))
        if (p == listOf("auth", "identity", "callback")) return identityCallback(json(body), token)
        // The subscription SDK, pointed here through its proxy URL: every customer is unpaid.
        if (p.firstOrNull() == "v1") return billing(p, json(body))
        val user = userOf(token) ?: return 401 to error("missing, unknown or expired access token")
        return when {
            method == "GET" && p == listOf("users", "current") -> 200 to data(buildJsonObject {
                put("auth_user_id", user.authUserId); put("surrogate_id", user.surrogateId); put("email", user.email)
            })
            method == "GET" && p == listOf("users", "current", "organizations") -> 200 to data(buildJsonObject {
                put("organizations", JsonArray(user.organizations.map { buildJsonObject { put("id", it.id); put("name", it.name); put("slug", it.slug) } }))
            })
            method == "GET" && p == listOf("users", "current", "driving-stats") -> 200 to data(drivingStats(user))
            method == "POST" && p.size == 3 && p[0] == "users" && p[1] == "heartbeat" -> {
                user.heartbeats += json(body)
                200 to JsonObject(emptyMap())
            }
            method == "POST" && p == listOf("organizations", "join") -> {
                val organization = referralTokens[query["referral_token"]] ?: return 404 to error("unknown referral token")
                if (organization !in user.organizations) user.organizations += organization
                200 to JsonObject(emptyMap())
            }
            p.size in 3..4 && p[0] == "users" && p[1] == "drives" -> {
                val drive = drives[p[2]]?.takeIf { it.owner == user && !it.deleted } ?: return 404 to error("no such drive")
                when {
                    method == "GET" && p.size == 3 -> 200 to buildJsonObject {
                        put("driver_cloud_link", "$baseUrl/drives/${drive.id}"); put("percentage_synced", drive.percentageSynced())
                    }
                    method == "DELETE" && p[3] == "soft-delete" -> {
                        drive.deleted = true
                        200 to JsonObject(emptyMap())
                    }
                    method == "GET" && p[3] == "events" -> 200 to data(buildJsonObject { put("events", JsonArray(drive.events)) })
                    else -> 404 to error("not found")
                }
            }
            method == "POST" && p.size == 3 && p[0] == "share" && p[1] == "drives" -> {
                drives[p[2]]?.takeIf { it.owner == user && !it.deleted } ?: return 404 to error("no such drive")
                200 to data(buildJsonObject { put("link", "$baseUrl/shared/${uuid()}") })
            }
            method == "GET" && p == listOf("perks", "roadside", "url") ->
                200 to data(buildJsonObject { put("roadside_url", "$baseUrl/roadside?user=${user.surrogateId}") })
            method == "GET" && p == listOf("perks", "eco", "trees-planted") -> 200 to data(buildJsonObject { put("count", treesPlanted) })
            method == "GET" && p == listOf("maps", "snapshot_url") -> {
                val polyline = query["polyline"] ?: return 400 to error("missing polyline")
                200 to data(buildJsonObject { put("snapshot_url", "$baseUrl/maps/snapshot.png?polyline=${URLEncoder.encode(polyline, "UTF-8")}") })
            }
            p.size in 4..5 && p[0] == "factstore" && p[1] == "drives" -> factStore(method, p, user, body)
            else -> 404 to error("not found")
        }
    }

    // A customer with no entitlement and no purchase; there are no offerings to buy.
    private fun billing(p: List<String>, request: JsonObject): Pair<Int, JsonElement> = when {
        p.getOrNull(1) != "subscribers" -> 200 to JsonObject(emptyMap())
        p.lastOrNull() == "offerings" -> 200 to buildJsonObject { put("current_offering_id", JsonNull); put("offerings", JsonArray(emptyList())) }
        p.size == 3 -> 200 to unpaidCustomer(if (p[2] == "identify") request.string("new_app_user_id") else URLDecoder.decode(p[2], "UTF-8"))
        else -> 200 to JsonObject(emptyMap())
    }

    private fun unpaidCustomer(appUserId: String?) = Instant.now().let { now ->
        buildJsonObject {
            put("request_date", now.toString()); put("request_date_ms", now.toEpochMilli())
            put("subscriber", buildJsonObject {
                put("entitlements", JsonObject(emptyMap())); put("subscriptions", JsonObject(emptyMap()))
                put("non_subscriptions", JsonObject(emptyMap())); put("other_purchases", JsonObject(emptyMap()))
                put("first_seen", now.toString()); put("last_seen", now.toString()); put("original_app_user_id", appUserId)
                put("original_application_version", JsonNull); put("original_purchase_date", JsonNull); put("management_url", JsonNull)
            })
        }
    }

    private fun identityCallback(request: JsonObject, token: String?): Pair<Int, JsonElement> {
        val user = when {
            "user_surrogate_id" in request -> {
                if (request.string("driver_sdk_api_key").isNullOrBlank()) return 401 to error("missing SDK API key")
                User(uuid(), request.string("user_surrogate_id")!!).also { users += it }
            }
            "email" in request -> users.firstOrNull { it.email == request.string("email") && it.password == request.string("password") }
                ?: return 401 to error("wrong email or password")
            "log_in_token" in request -> {
                userOf(token) ?: return 401 to error("missing, unknown or expired access token")
                logInTokens.remove(request.string("log_in_token")) ?: return 401 to error("unknown log-in token")
            }
            else -> return 400 to error("unknown identity")
        }
        val refreshToken = uuid().also { refreshTokens[it] = user }
        return 200 to buildJsonObject {
            put("access_token", issueAccessToken(user)); put("refresh_token", refreshToken); put("surrogate_id", user.surrogateId)
        }
    }

    // The new access token always differs from the old one; the refresh token stays the same.
    private fun refresh(request: JsonObject): Pair<Int, JsonElement> {
        val user = refreshTokens[request.string("refresh_token")] ?: return 401 to error("unknown refresh token")
        if (accessTokens[request.string("access_token")]?.first != user) return 401 to error("access token of another user")
        return 200 to buildJsonObject { put("access_token", issueAccessToken(user)) }
    }

    private fun factStore(method: String, p: List<String>, user: User, body: ByteArray): Pair<Int, JsonElement> {
        if (drives[p[2]]?.owner.let { it != null && it != user }) return 403 to error("drive of another user")
        return when {
            method == "PUT" && p.size == 4 && p[3] == "manifest" -> {
                val drive = drives.getOrPut(p[2]) { Drive(p[2], user) }
                drive.manifest = json(body)
                200 to drive.diff()
            }
            method == "GET" && p.size == 5 && p[3] == "manifest" && p[4] == "diff" -> {
                val drive = drives[p[2]]?.takeIf { it.manifest != null } ?: return 404 to error("no manifest")
                200 to drive.diff()
            }
            method == "PUT" && p.size == 5 -> {
                drives.getOrPut(p[2]) { Drive(p[2], user) }.files.getOrPut(p[3]) { mutableMapOf() }[p[4]] = body
                200 to JsonObject(emptyMap())
            }
            else -> 404 to error("not found")
        }
    }

    private fun Drive.listed(kind: String): List<String> {
        val camelCase = kind.split('_').let { it[0] + it.drop(1).joinToString("") { word -> word.replaceFirstChar(Char::uppercase) } }
        return ((manifest?.get(kind) ?: manifest?.get(camelCase)) as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
    }

    private fun Drive.missing(kind: String) = listed(kind) - files[kind].orEmpty().keys

    // Every key is always sent: the app reads missing lists as null.
    private fun Drive.diff() = data(buildJsonObject {
        put("diff", buildJsonObject { FACT_KINDS.forEach { put(it, JsonArray(missing(it).map(::JsonPrimitive))) } })
    })

    private fun Drive.percentageSynced(): Double {
        val listed = FACT_KINDS.sumOf { listed(it).size }
        return when {
            manifest == null -> 0.0
            listed == 0 -> 100.0
            else -> 100.0 * (listed - FACT_KINDS.sumOf { missing(it).size }) / listed
        }
    }

    // Trips are the user's drives with a manifest; the time comes from the manifest's drive
    // details, the distance from the uploaded locations. The score drops 5 points per event.
    private fun drivingStats(user: User): JsonObject {
        val trips = drives.values.filter { it.owner == user && !it.deleted && it.manifest != null }
        return buildJsonObject {
            put("driver_score", if (trips.isEmpty()) null else (100 - 5 * trips.sumOf { it.events.size }).coerceAtLeast(0).toDouble())
            put("distance_driven_in_meters", trips.sumOf { it.distanceInMeters() })
            put("time_driven_in_seconds", trips.sumOf { it.durationInSeconds() })
            put("trip_count", trips.size)
        }
    }

    private fun Drive.durationInSeconds(): Double {
        val details = (manifest?.get("driveDetails") ?: manifest?.get("drive_details")) as? JsonObject ?: return 0.0
        fun instant(vararg keys: String) = keys.firstNotNullOfOrNull { (details[it] as? JsonPrimitive)?.contentOrNull }
            ?.let { runCatching { Instant.parse(it) }.getOrNull() }
        val start = instant("startDateTimestamp", "start_date_timestamp") ?: return 0.0
        val end = instant("endDateTimestamp", "end_date_timestamp") ?: return 0.0
        return ((end.toEpochMilli() - start.toEpochMilli()) / 1000.0).coerceAtLeast(0.0)
    }

    private fun Drive.distanceInMeters(): Double {
        val points = files["locations"].orEmpty().toSortedMap().values.flatMap { bytes ->
            Regex("\\{[^{}]*\\}").findAll(String(bytes)).mapNotNull { match ->
                runCatching { Json.parseToJsonElement(match.value).jsonObject.let { it.getValue("latitude").jsonPrimitive.double to it.getValue("longitude").jsonPrimitive.double } }.getOrNull()
            }.toList()
        }
        return points.zipWithNext().sumOf { (a, b) -> haversine(a, b) }
    }

    private fun haversine(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val (lat1, lat2) = Math.toRadians(a.first) to Math.toRadians(b.first)
        val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin(Math.toRadians(b.second - a.second) / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(h))
    }

    private fun issueAccessToken(user: User): String {
        val now = System.currentTimeMillis() / 1000
        val expiry = now + accessTokenLifetimeSeconds
        val header = base64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = base64(buildJsonObject { put("sub", user.authUserId); put("iat", now); put("exp", expiry); put("jti", uuid()) }.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        val token = "$header.$claims." + base64(mac.doFinal("$header.$claims".toByteArray()))
        accessTokens[token] = user to expiry * 1000
        return token
    }

    private fun userOf(token: String?) = accessTokens[token]?.takeIf { it.second > System.currentTimeMillis() }?.first

    private fun json(body: ByteArray) = if (body.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(String(body)).jsonObject

    private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.takeIf { it != JsonNull }?.content

    private fun data(payload: JsonElement) = buildJsonObject { put("data", payload) }

    private fun error(message: String?) = buildJsonObject { put("error", message) }

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun uuid() = UUID.randomUUID().toString()

    private companion object {
        val FACT_KINDS = listOf(
            "locations", "accelerations", "orientations", "attitudes", "interior_images",
            "exterior_images", "interior_videos", "exterior_videos", "powertrain_events",
        )
    }
}
