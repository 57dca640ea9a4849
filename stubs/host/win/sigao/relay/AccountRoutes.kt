// Relay stand-in (see RelayStandIn.kt): sign-in, territory handshake, profile, pre-key, block-list
// and wake-up token endpoints. The territory-verification part always refuses, so the app's
// territory gate stays in force on this machine.
package win.sigao.relay

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

private class OtpChallenge(val phoneE164: String, val code: String, val expiresAtMs: Long) {
    var attempts = 0
}

private const val OTP_LIFETIME_MS = 5 * 60_000L
private const val OTP_MAX_ATTEMPTS = 5
private val HANDLE = Regex("^[a-z0-9._]{3,24}$")
private val E164 = Regex("^\\+[1-9][0-9]{7,14}$")

internal fun RelayStandIn.accountRoutes() {
    val challenges = ConcurrentHashMap<String, OtpChallenge>()

    route("POST", "/v1/auth/otp/request", signedIn = false) { call ->
        val phone = call.text("phoneE164").orEmpty()
        if (!E164.matches(phone)) {
            return@route json(400, JSONObject().put("phoneE164", phone).put("accepted", false)
                .put("deliveryStatus", "REJECTED").put("statusMessage", "Enter the number in international form, e.g. +639171234567."))
        }
        val challengeId = newId()
        val code = newCode()
        challenges[challengeId] = OtpChallenge(phone, code, System.currentTimeMillis() + OTP_LIFETIME_MS)
        smsOutbox += Sms(phone, code)
        println("[relay stand-in] SMS to $phone: your SIGAO code is $code")
        json(200, JSONObject().put("phoneE164", phone).put("sessionChallengeId", challengeId)
            .put("accepted", true).put("deliveryStatus", "SENT"))
    }

    route("POST", "/v1/auth/otp/verify", signedIn = false) { call ->
        val challengeId = call.text("sessionChallengeId").orEmpty()
        val challenge = challenges[challengeId]
        val now = System.currentTimeMillis()
        if (challenge == null || challenge.phoneE164 != call.text("phoneE164") || now > challenge.expiresAtMs) {
            challenges.remove(challengeId)
            return@route json(401, JSONObject().put("accepted", false).put("errorMessage", "Invalid or expired confirmation code."))
        }
        if (challenge.code != call.text("code")) {
            if (++challenge.attempts >= OTP_MAX_ATTEMPTS) challenges.remove(challengeId)
            return@route json(401, JSONObject().put("accepted", false).put("errorMessage", "Invalid or expired confirmation code."))
        }
        challenges.remove(challengeId)
        val account = accounts.values.firstOrNull { it.phoneE164 == challenge.phoneE164 }
            ?: RelayAccount("acc_" + newId(8), challenge.phoneE164).also { accounts[it.id] = it }
        call.text("preKeyBundleB64")?.let { account.preKeyBundleB64 = it }
        val token = newId(32)
        sessions[token] = account.id
        json(200, profileJson(account).put("accepted", true).put("sessionToken", token))
    }

    // A sovereign login carries the gate's signed territory proof; the territory server never
    // accepted a handshake, so there is no proof it could honour.
    route("POST", "/v1/auth/sovereign", signedIn = false) {
        json(403, JSONObject().put("accepted", false)
            .put("errorMessage", "Territory verification did not accept this device."))
    }

    route("POST", "/v1/auth/sign-out") { call ->
        call.request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { sessions.remove(it) }
        noContent()
    }

    route("POST", "/v1/gate/rtt/challenge", signedIn = false) {
        json(200, JSONObject().put("nonceHex", newId()).put("serverTimeMicros", System.currentTimeMillis() * 1000))
    }

    // Stands in for the territory-verification server: it always refuses, handing out a fresh
    // nonce and its time as a real refusal would.
    route("POST", "/v1/gate/rtt/verify", signedIn = false) {
        json(403, JSONObject().put("serverAccepted", false).put("nonceHex", newId())
            .put("serverTimeMicros", System.currentTimeMillis() * 1000)
            .put("errorMessage", "Territory verification is not available."))
    }

    route("GET", "/v1/profile/me") { call ->
        val account = call.account!!
        if (account.handle.isEmpty()) error(404, "No profile yet.") else json(200, profileJson(account))
    }

    route("PUT", "/v1/profile/me") { call ->
        val account = call.account!!
        val handle = call.text("handle")?.trim()?.removePrefix("@")?.lowercase()
        when {
            handle != null && !HANDLE.matches(handle) ->
                error(400, "A handle has 3 to 24 letters, digits, dots or underscores.")
            handle != null && accounts.values.any { it !== account && it.handle == handle } ->
                error(409, "That handle is taken.")
            handle == null && account.handle.isEmpty() -> error(400, "Choose a handle first.")
            else -> {
                handle?.let { account.handle = it }
                call.text("displayName")?.let { account.displayName = it }
                call.text("bio")?.let { account.bio = it }
                call.text("avatarMediaId")?.let { account.avatarMediaId = it }
                call.text("pqxdhPreKeyBundleB64")?.let { account.preKeyBundleB64 = it }
                json(200, profileJson(account))
            }
        }
    }

    route("PUT", "/v1/keys/*") { call ->
        val bundle = call.text("bundleB64")
        when {
            call.params[0] != call.account!!.id -> error(403, "Pre-keys can only be set for your own account.")
            bundle == null -> error(400, "No bundle.")
            else -> noContent().also { call.account.preKeyBundleB64 = bundle }
        }
    }

    route("GET", "/v1/blocks") { call ->
        json(200, JSONObject().put("accountIds", JSONArray(call.account!!.blockedIds.sorted())))
    }

    route("POST", "/v1/push/fcm-token") { call ->
        val token = call.text("token") ?: return@route error(400, "No token.")
        call.account!!.fcmTokens += token
        noContent()
    }
}

fun profileJson(account: RelayAccount): JSONObject = JSONObject()
    .put("accountId", account.id).put("handle", account.handle).put("displayName", account.displayName)
    .put("bio", account.bio).put("avatarMediaId", account.avatarMediaId)
    .put("pqxdhPreKeyBundleB64", account.preKeyBundleB64).put("isNewProfile", account.handle.isEmpty())
