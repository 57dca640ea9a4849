package win.sigao.app.data

import android.content.Context
import coil.Coil
import coil.ImageLoader
import java.io.IOException
import java.net.InetAddress
import java.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client of the relay: its HTTP JSON API and realtime WebSocket at `api.messenger.example`.
 *
 * One relay session per process: every instance shares the OkHttp client and the tokens, so a
 * client built later (e.g. for an FCM token refresh) speaks for the signed-in account; a client
 * whose own token was set keeps speaking for that account (its requests carry it as their tag).
 *
 * Setting: the system property `sigao.relay.port`. Unset, the relay is
 * `https://api.messenger.example`. Set to a port, the client speaks plain HTTP to
 * `api.messenger.example:<port>` and resolves `messenger.example` and its subdomains to this
 * machine's loopback address, so a relay on this machine serves it and the interceptor's domain
 * rule still applies.
 */
class SigaoApiClient {
    private val transport: SigaoHttpTransport = SigaoPinnedOkHttpTransport(this)
    private var ownSessionToken: String? = null

    /** Bearer token of the signed-in account, sent by [SigaoApiClientInterceptor]. */
    var activeSessionToken: String?
        get() = ownSessionToken ?: sessionToken
        set(value) {
            ownSessionToken = value
            sessionToken = value
        }

    /** Lease the relay grants when it accepts the territory handshake; sent as X-Sigao-Geo-Lease. */
    var activeGeoLeaseToken: String?
        get() = geoLeaseToken
        set(value) { geoLeaseToken = value }

    suspend fun requestPhOtp(phoneE164: String, integrityToken: String?): OtpDispatchResult {
        val response = callOrNull("POST", "/v1/auth/otp/request",
            JSONObject().put("phoneE164", phoneE164).put("integrityToken", integrityToken))
            ?: return OtpDispatchResult(phoneE164, "", accepted = false, deliveryStatus = "NETWORK_ERROR")
        val o = response.json()
        return OtpDispatchResult(
            phoneE164 = o.optString("phoneE164", phoneE164),
            sessionChallengeId = o.optString("sessionChallengeId"),
            accepted = response.ok && o.optBoolean("accepted"),
            deliveryStatus = o.optString("deliveryStatus", "FAILED"),
            statusMessage = o.text("statusMessage"),
        )
    }

    /** [sessionChallengeId] is the one that [requestPhOtp] returned. */
    suspend fun verifyPhOtpSession(
        phoneE164: String,
        code: String,
        sessionChallengeId: String,
        publicPreKeyBundle: ByteArray?,
    ): OtpVerifyResult {
        val response = callOrNull("POST", "/v1/auth/otp/verify", JSONObject()
            .put("phoneE164", phoneE164).put("sessionChallengeId", sessionChallengeId).put("code", code)
            .put("preKeyBundleB64", publicPreKeyBundle?.let(::b64)))
            ?: return OtpVerifyResult(false, "", "", errorMessage = NETWORK_ERROR)
        val o = response.json()
        val accepted = response.ok && o.optBoolean("accepted")
        if (accepted) activeSessionToken = o.optString("sessionToken")
        return OtpVerifyResult(
            accepted = accepted,
            accountId = o.optString("accountId"),
            sessionToken = o.optString("sessionToken"),
            handle = o.optString("handle"),
            displayName = o.optString("displayName"),
            avatarUrl = o.text("avatarUrl"),
            isNewProfile = o.optBoolean("isNewProfile"),
            errorMessage = o.text("errorMessage"),
        )
    }

    suspend fun sovereignLogin(
        authMethod: SovereignAuthMethod,
        simOperatorMccMnc: String,
        measuredRttMicros: Long,
        loginProof: ByteArray,
        loginProofSignature: ByteArray,
        loginProofSigningPublicKey: ByteArray,
        preKeyBundle: ByteArray?,
        googleIdToken: String,
        playIntegrityToken: String?,
        registrationChallengeId: String,
        passkeyCredentialId: String,
    ): SovereignLoginResult {
        val response = callOrNull("POST", "/v1/auth/sovereign", JSONObject()
            .put("authMethod", authMethod.wireValue).put("simOperatorMccMnc", simOperatorMccMnc)
            .put("measuredRttMicros", measuredRttMicros).put("loginProofB64", b64(loginProof))
            .put("loginProofSignatureB64", b64(loginProofSignature))
            .put("loginProofSigningPublicKeyB64", b64(loginProofSigningPublicKey))
            .put("preKeyBundleB64", preKeyBundle?.let(::b64)).put("googleIdToken", googleIdToken)
            .put("playIntegrityToken", playIntegrityToken).put("registrationChallengeId", registrationChallengeId)
            .put("passkeyCredentialId", passkeyCredentialId))
            ?: return SovereignLoginResult(false, "", "", errorMessage = NETWORK_ERROR)
        val o = response.json()
        val accepted = response.ok && o.optBoolean("accepted")
        if (accepted) activeSessionToken = o.optString("sessionToken")
        return SovereignLoginResult(
            accepted = accepted,
            accountId = o.optString("accountId"),
            sessionToken = o.optString("sessionToken"),
            handle = o.optString("handle"),
            displayName = o.optString("displayName"),
            bio = o.optString("bio"),
            avatarUrl = o.text("avatarUrl"),
            isNewProfile = o.optBoolean("isNewProfile"),
            errorMessage = o.text("errorMessage"),
        )
    }

    /**
     * The territory handshake: fetches a server nonce (which also warms the connection), has
     * [signChallenge] sign it with the current UTC time in microseconds, and times the round trip
     * of the signed answer. Returns the challenge and whether the relay accepted it, or null when
     * the relay can't be reached.
     */
    suspend fun executeWarmRttHandshake(signChallenge: (ByteArray, Long) -> Any?): Pair<RttChallengeWireResult, Boolean>? {
        val challenge = callOrNull("POST", "/v1/gate/rtt/challenge") ?: return null
        if (!challenge.ok) return null
        val nonceHex = challenge.json().optString("nonceHex")
        val nonce = ByteArray(nonceHex.length / 2) { nonceHex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val utcNowMicros = System.currentTimeMillis() * 1000
        val proof = signChallenge(nonce, utcNowMicros) as? ByteArray ?: return null
        val started = System.nanoTime()
        val verdict = callOrNull("POST", "/v1/gate/rtt/verify", JSONObject().put("nonceHex", nonceHex)
            .put("clientTimeMicros", utcNowMicros).put("proofB64", b64(proof))) ?: return null
        val measuredMicros = (System.nanoTime() - started) / 1000
        val o = verdict.json()
        val accepted = verdict.ok && o.optBoolean("serverAccepted")
        if (accepted) activeGeoLeaseToken = o.text("geoLeaseToken")
        return RttChallengeWireResult(nonce, nonceHex, measuredMicros) to accepted
    }

    suspend fun registerFcmWakeupToken(token: String) {
        call("POST", "/v1/push/fcm-token", JSONObject().put("token", token)).requireOk()
    }

    /** Ends the session on the relay; the local tokens are dropped even when the relay can't be reached. */
    suspend fun signOut() {
        try {
            callOrNull("POST", "/v1/auth/sign-out")
        } finally {
            activeSessionToken = null
            activeGeoLeaseToken = null
        }
    }

    suspend fun uploadPreKeyBundle(accountId: String, bundle: ByteArray) {
        call("PUT", "/v1/keys/$accountId", JSONObject().put("bundleB64", b64(bundle))).requireOk()
    }

    /** The signed-in account's profile, or null when it has none yet or the relay refuses. */
    suspend fun fetchMyProfile(): UserProfile? {
        val response = call("GET", "/v1/profile/me")
        return if (response.ok) profileOf(response.json()) else null
    }

    suspend fun updateMyProfile(
        displayName: String?,
        handle: String?,
        bio: String?,
        avatarMediaId: String?,
        pqxdhPreKeyBundle: ByteArray?,
    ): Result<UserProfile> =
        try {
            val response = call("PUT", "/v1/profile/me", JSONObject().put("displayName", displayName)
                .put("handle", handle).put("bio", bio).put("avatarMediaId", avatarMediaId)
                .put("pqxdhPreKeyBundleB64", pqxdhPreKeyBundle?.let(::b64)))
            Result.success(profileOf(response.requireOk().json()))
        } catch (e: IOException) {
            Result.failure(e)
        }

    suspend fun fetchBlockedAccountIds(): Set<String> {
        val response = call("GET", "/v1/blocks")
        if (!response.ok) return emptySet()
        val ids = response.json().optJSONArray("accountIds") ?: JSONArray()
        return (0 until ids.length()).map { ids.getString(it) }.toSet()
    }

    /** Accounts whose handle starts with [handlePrefix] (a leading @ and case are ignored). */
    suspend fun searchUsersByHandle(handlePrefix: String): List<UserProfile> {
        val query = java.net.URLEncoder.encode(handlePrefix.trim().removePrefix("@").lowercase(), "UTF-8")
        val users = call("GET", "/v1/users?handle=$query").requireOk().json().optJSONArray("users") ?: JSONArray()
        return (0 until users.length()).map { profileOf(users.getJSONObject(it)) }
    }

    /** A peer's public profile with its pre-key bundle, or null when the relay knows no such account. */
    suspend fun fetchUserProfile(accountId: String): UserProfile? {
        val response = call("GET", "/v1/users/$accountId")
        return if (response.ok) profileOf(response.json()) else null
    }

    /** Hands sealed envelopes to the relay, one per recipient; it stores and forwards them unread. */
    suspend fun sendSealedEnvelopes(envelopes: List<GroupMemberEnvelopeWire>, senderBundle: ByteArray) {
        val list = JSONArray()
        envelopes.forEach { list.put(JSONObject().put("recipientId", it.recipientId).put("envelopeB64", b64(it.ciphertextEnvelope))) }
        call("POST", "/v1/messages", JSONObject().put("envelopes", list).put("senderBundleB64", b64(senderBundle))).requireOk()
    }

    /** The account's events after [sinceMs], oldest first, and the cursor to ask from next. */
    suspend fun fetchSyncEvents(sinceMs: Long): SyncEventBatch {
        val o = call("GET", "/v1/sync?sinceMs=$sinceMs").requireOk().json()
        val events = o.optJSONArray("events") ?: JSONArray()
        return SyncEventBatch((0 until events.length()).map { events.getJSONObject(it) }, o.optLong("nextSinceMs", sinceMs))
    }

    /** Stores a blob under [mediaId]; message media is sealed before it gets here. */
    suspend fun uploadMedia(mediaId: String, bytes: ByteArray, contentType: String = OCTET_MEDIA_TYPE.toString()) {
        transport.executeBinary("PUT", relayUrl("/v1/media/$mediaId"), emptyMap(), bytes, contentType).requireOk()
    }

    suspend fun downloadMedia(mediaId: String): ByteArray? {
        val response = transport.executeBinary("GET", relayUrl("/v1/media/$mediaId"), emptyMap(), null, OCTET_MEDIA_TYPE.toString())
        return if (response.ok) response.bodyBytes else null
    }

    /** URL of a blob on the relay, for images loaded through the shared client (avatars). */
    fun mediaUrl(mediaId: String): String = relayUrl("/v1/media/$mediaId")

    suspend fun createGroup(name: String, memberIds: List<String>): GroupChatWire =
        groupOf(call("POST", "/v1/groups", JSONObject().put("name", name).put("memberIds", JSONArray(memberIds))).requireOk().json())

    suspend fun setAccountBlocked(accountId: String, blocked: Boolean) {
        if (blocked) call("POST", "/v1/blocks", JSONObject().put("accountId", accountId)).requireOk()
        else call("DELETE", "/v1/blocks/$accountId").requireOk()
    }

    suspend fun reportAccount(accountId: String, conversationTitle: String, reason: String) {
        call("POST", "/v1/reports", JSONObject().put("accountId", accountId).put("conversationTitle", conversationTitle)
            .put("reason", reason)).requireOk()
    }

    suspend fun setThreadMuted(threadId: String, muted: Boolean) {
        call("PUT", "/v1/mutes/$threadId", JSONObject().put("muted", muted)).requireOk()
    }

    /** Deletes the account and everything the relay holds for it, then drops the local tokens. */
    suspend fun deleteAccount() {
        call("DELETE", "/v1/account").requireOk()
        activeSessionToken = null
        activeGeoLeaseToken = null
    }

    /** Opens the realtime event stream of the signed-in account. */
    internal fun openRealtimeSocket(listener: SigaoRealtimeWebSocketListener): WebSocket =
        sharedOkHttpClient.newWebSocket(Request.Builder().url(relayUrl("/v1/realtime")).tag(SigaoApiClient::class.java, this).build(), listener)

    private suspend fun call(method: String, path: String, body: JSONObject? = null): SigaoHttpResponse =
        transport.execute(method, relayUrl(path), emptyMap(), body?.toString())

    private suspend fun callOrNull(method: String, path: String, body: JSONObject? = null): SigaoHttpResponse? =
        try {
            call(method, path, body)
        } catch (_: IOException) {
            null
        }

    private val SigaoHttpResponse.ok get() = statusCode in 200..299

    private fun SigaoHttpResponse.requireOk(): SigaoHttpResponse =
        if (ok) this else throw IOException("Relay answered HTTP $statusCode: ${json().text("errorMessage").orEmpty()}")

    private fun SigaoHttpResponse.json(): JSONObject = runCatching { JSONObject(body) }.getOrElse { JSONObject() }

    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else optString(name)

    private fun profileOf(o: JSONObject) = UserProfile(
        accountId = o.optString("accountId"),
        handle = o.optString("handle"),
        displayName = o.optString("displayName"),
        bio = o.optString("bio"),
        avatarUrl = o.text("avatarUrl"),
        avatarMediaId = o.text("avatarMediaId"),
        pqxdhPreKeyBundleB64 = o.text("pqxdhPreKeyBundleB64"),
        isNewProfile = o.optBoolean("isNewProfile"),
    )

    /** A group as the relay sends it, in answers and in realtime "group" events. */
    internal fun groupOf(o: JSONObject): GroupChatWire {
        val members = o.optJSONArray("members") ?: JSONArray()
        return GroupChatWire(o.optString("groupId"), o.optString("name"), o.optString("creatorUserId"),
            (0 until members.length()).map { members.getJSONObject(it) }.map {
                GroupMemberWire(it.optString("userId"), it.optString("handle"), it.optString("displayName"),
                    it.text("avatarUrl"), it.text("pqxdhPreKeyBundleB64"))
            }, o.optLong("createdAtMs"))
    }

    private fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    companion object {
        /** The system property naming the port of a relay on this machine (see the class comment). */
        const val RELAY_PORT_SETTING = "sigao.relay.port"
        private const val RELAY_HOST = "api.messenger.example"
        private const val NETWORK_ERROR = "Can't reach SIGAO right now. Check your connection and try again."

        @Volatile private var sessionToken: String? = null
        @Volatile private var geoLeaseToken: String? = null

        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()
        val OCTET_MEDIA_TYPE: MediaType = "application/octet-stream".toMediaType()

        private fun relayPort(): Int? = System.getProperty(RELAY_PORT_SETTING)?.toIntOrNull()

        internal fun relayUrl(path: String): String =
            relayPort()?.let { "http://$RELAY_HOST:$it$path" } ?: "https://$RELAY_HOST$path"

        @JvmStatic
        val sharedOkHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .dns(object : Dns {
                    override fun lookup(hostname: String): List<InetAddress> {
                        val relayDomain = hostname == "messenger.example" || hostname.endsWith(".messenger.example")
                        return if (relayDomain && relayPort() != null) listOf(InetAddress.getLoopbackAddress()) else Dns.SYSTEM.lookup(hostname)
                    }
                })
                .addInterceptor(SigaoApiClientInterceptor(SigaoApiClient()))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        /** Makes Coil's app-wide image loader fetch through the shared client (relay Dns, headers, tokens). */
        @JvmStatic
        fun installPinnedCoilImageLoader(context: Context, api: SigaoApiClient) {
            Coil.setImageLoader(ImageLoader.Builder(context.applicationContext).okHttpClient(sharedOkHttpClient).build())
        }
    }
}
