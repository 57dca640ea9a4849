// Relay stand-in (see RelayStandIn.kt): user search and profiles, sealed messages with each
// account's event log (fetched by cursor, pushed over the realtime socket), sealed media blobs,
// groups, blocks, reports, mutes and account deletion. It stores and forwards ciphertext only.
package win.sigao.relay

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

class RelayReport(val reporterId: String, val accountId: String, val conversationTitle: String, val reason: String)

internal fun RelayStandIn.chatRoutes() {
    val clock = AtomicLong()
    val media = ConcurrentHashMap<String, ByteArray>()
    val groups = ConcurrentHashMap<String, JSONObject>()

    /** Appends an event to the account's log, stamped with a unique, rising server time, and pushes it. */
    fun deliver(accountId: String, event: JSONObject) {
        event.put("eventId", newId(8)).put("serverTs", clock.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) })
        eventLog.getOrPut(accountId) { CopyOnWriteArrayList() } += event
        push(accountId, event)
    }

    route("GET", "/v1/users") { call ->
        val prefix = call.request.requestUrl?.queryParameter("handle").orEmpty()
        val found = accounts.values.filter { it !== call.account && it.handle.isNotEmpty() && prefix.isNotEmpty() && it.handle.startsWith(prefix) }
        json(200, JSONObject().put("users", JSONArray(found.sortedBy { it.handle }.map(::profileJson))))
    }

    route("GET", "/v1/users/*") { call ->
        accounts[call.params[0]]?.let { json(200, profileJson(it)) } ?: error(404, "No such account.")
    }

    route("POST", "/v1/messages") { call ->
        val list = call.json.optJSONArray("envelopes") ?: JSONArray()
        val envelopes = (0 until list.length()).map { list.getJSONObject(it) }
        if (envelopes.any { accounts[it.optString("recipientId")] == null }) return@route error(404, "No such recipient.")
        envelopes.forEach {
            deliver(it.optString("recipientId"), JSONObject().put("type", "sealed").put("from", call.account!!.id)
                .put("envelopeB64", it.optString("envelopeB64")).put("senderBundleB64", call.text("senderBundleB64")))
        }
        json(200, JSONObject().put("accepted", envelopes.size))
    }

    route("GET", "/v1/sync") { call ->
        val since = call.request.requestUrl?.queryParameter("sinceMs")?.toLongOrNull() ?: 0L
        val events = eventLog[call.account!!.id].orEmpty().filter { it.getLong("serverTs") > since }
        json(200, JSONObject().put("events", JSONArray(events)).put("nextSinceMs", events.maxOfOrNull { it.getLong("serverTs") } ?: since))
    }

    route("PUT", "/v1/media/*") { call ->
        val bytes = call.request.body.readByteArray()
        if (media.putIfAbsent(call.params[0], bytes) != null) error(409, "Media id taken.") else noContent()
    }

    route("GET", "/v1/media/*") { call ->
        media[call.params[0]]?.let { MockResponse().setResponseCode(200).setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(it)) }
            ?: error(404, "No such media.")
    }

    route("POST", "/v1/groups") { call ->
        val ids = call.json.optJSONArray("memberIds") ?: JSONArray()
        val members = listOf(call.account!!) + (0 until ids.length()).mapNotNull { accounts[ids.optString(it)] }.filter { it !== call.account }
        val name = call.json.optString("name")
        if (members.size < 2) return@route error(400, "Add at least one member.")
        val group = JSONObject().put("groupId", "grp_" + newId(8)).put("name", name).put("creatorUserId", call.account.id)
            .put("createdAtMs", System.currentTimeMillis())
            .put("members", JSONArray(members.map { profileJson(it).put("userId", it.id) }))
        groups[group.getString("groupId")] = group
        members.drop(1).forEach { deliver(it.id, JSONObject().put("type", "group").put("group", group)) }
        json(200, group)
    }

    route("POST", "/v1/blocks") { call ->
        val id = call.text("accountId") ?: return@route error(400, "No account.")
        call.account!!.blockedIds += id
        noContent()
    }

    route("DELETE", "/v1/blocks/*") { call ->
        call.account!!.blockedIds -= call.params[0]
        noContent()
    }

    route("POST", "/v1/reports") { call ->
        val id = call.text("accountId") ?: return@route error(400, "No account.")
        val reason = call.json.optString("reason")
        reports += RelayReport(call.account!!.id, id, call.text("conversationTitle").orEmpty(), reason)
        noContent()
    }

    route("PUT", "/v1/mutes/*") { call ->
        if (call.json.optBoolean("muted")) call.account!!.mutedThreads += call.params[0] else call.account!!.mutedThreads -= call.params[0]
        noContent()
    }

    route("DELETE", "/v1/account") { call ->
        val id = call.account!!.id
        accounts.remove(id)
        sessions.values.removeAll { it == id }
        eventLog.remove(id)
        sockets.remove(id)?.forEach { it.close(1000, "Account deleted") }
        noContent()
    }
}
