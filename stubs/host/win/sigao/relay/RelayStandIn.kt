// Relay stand-in: a small working replacement, on this machine's loopback address, for the relay
// (HTTP JSON API and realtime WebSocket at *.messenger.example) that the app's SigaoApiClient
// talks to. Not the product's server. Routes live in *Routes.kt files beside this one.
package win.sigao.relay

import java.net.InetAddress
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class RelayAccount(val id: String, val phoneE164: String?) {
    var handle = ""
    var displayName = ""
    var bio = ""
    var avatarMediaId: String? = null
    var preKeyBundleB64: String? = null
    val blockedIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val fcmTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val mutedThreads: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** A text message the stand-in's SMS gateway sent. */
data class Sms(val to: String, val code: String)

/** One request as a route sees it: the caller's account (when signed in) and the `*` path parts. */
class RelayCall(val request: RecordedRequest, val account: RelayAccount?, val params: List<String>) {
    val json: JSONObject by lazy { runCatching { JSONObject(request.body.readUtf8()) }.getOrElse { JSONObject() } }

    /** The string at [name], or null when it is missing, JSON null or blank. */
    fun text(name: String): String? = if (json.isNull(name)) null else json.optString(name).ifBlank { null }
}

class RelayStandIn {
    private val server = MockWebServer()
    private val routes = CopyOnWriteArrayList<Route>()
    private val random = SecureRandom()
    val accounts = ConcurrentHashMap<String, RelayAccount>()
    val sessions = ConcurrentHashMap<String, String>()
    val sockets = ConcurrentHashMap<String, MutableSet<WebSocket>>()
    /** The SMS gateway's outbox: each code goes here and to the log, the way it would reach a phone. */
    val smsOutbox = CopyOnWriteArrayList<Sms>()
    /** Each account's events (sealed messages, group invitations), oldest first. */
    val eventLog = ConcurrentHashMap<String, MutableList<JSONObject>>()
    val reports = CopyOnWriteArrayList<RelayReport>()

    private class Route(val method: String, val pattern: List<String>, val signedIn: Boolean, val handle: (RelayCall) -> MockResponse)

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = serve(request)
        }
        accountRoutes()
        chatRoutes()
        assetRoutes()
        route("GET", "/v1/realtime") { call -> realtime(call.account!!) }
    }

    val port: Int get() = server.port

    /** How many requests reached the stand-in so far. */
    val requestCount: Int get() = server.requestCount

    fun start(port: Int = 0): RelayStandIn = apply { server.start(InetAddress.getLoopbackAddress(), port) }

    fun shutdown() = server.shutdown()

    /** Adds an endpoint; `*` in [path] matches one segment. Unless [signedIn] is false it needs a session. */
    fun route(method: String, path: String, signedIn: Boolean = true, handle: (RelayCall) -> MockResponse) {
        routes += Route(method, path.trim('/').split('/'), signedIn, handle)
    }

    /** Sends an event to every open realtime socket of the account. */
    fun push(accountId: String, event: JSONObject) {
        sockets[accountId].orEmpty().forEach { it.send(event.toString()) }
    }

    fun newId(bytes: Int = 16): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    fun newCode(): String = "%06d".format(random.nextInt(1_000_000))

    fun json(status: Int, body: JSONObject): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body.toString())

    fun error(status: Int, message: String) = json(status, JSONObject().put("errorMessage", message))

    fun noContent() = MockResponse().setResponseCode(204)

    private fun serve(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl?.pathSegments ?: return error(400, "Bad request")
        for (route in routes) {
            if (route.method != request.method || route.pattern.size != segments.size) continue
            if (route.pattern.indices.any { route.pattern[it] != "*" && route.pattern[it] != segments[it] }) continue
            val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
            val account = token?.let { sessions[it] }?.let { accounts[it] }
            if (route.signedIn && account == null) return error(401, "Sign in first.")
            val params = route.pattern.indices.filter { route.pattern[it] == "*" }.map { segments[it] }
            return route.handle(RelayCall(request, account, params))
        }
        return error(404, "No such endpoint")
    }

    private fun realtime(account: RelayAccount): MockResponse =
        MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets.getOrPut(account.id) { ConcurrentHashMap.newKeySet() }.add(webSocket)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sockets[account.id]?.remove(webSocket)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets[account.id]?.remove(webSocket)
            }
        })
}

/** Starts the stand-in on the port given (default 8787) and serves until stopped. */
fun main(args: Array<String>) {
    val relay = RelayStandIn().start(args.firstOrNull()?.toInt() ?: 8787)
    println("[relay stand-in] serving on the loopback address, port ${relay.port}; point the app at it with -Dsigao.relay.port=${relay.port}")
    Thread.currentThread().join()
}
