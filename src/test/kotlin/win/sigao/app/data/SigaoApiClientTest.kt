package win.sigao.app.data

import java.io.IOException
import java.net.InetAddress
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import win.sigao.app.bridge.SigaoRustBridge
import win.sigao.relay.RelayStandIn

class SigaoApiClientTest {
    private val relay = RelayStandIn().start()
    private val client = SigaoApiClient()

    @Before
    fun pointAtStandIn() {
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
    }

    @After
    fun stop() {
        // A fresh SigaoApiClient speaks for the same session (see the second client below), so the
        // token is cleared to keep the next test from starting signed in.
        client.activeSessionToken = null
        System.clearProperty(SigaoApiClient.RELAY_PORT_SETTING)
        relay.shutdown()
    }

    /**
     * Uses the last code the outbox recorded for this phone, so a repeated request is verified
     * with its newest code.
     */
    private suspend fun signIn(phone: String = "+639171234567"): OtpVerifyResult {
        val dispatch = client.requestPhOtp(phone, null)
        val code = relay.smsOutbox.last { it.to == phone }.code
        return client.verifyPhOtpSession(dispatch.phoneE164, code, dispatch.sessionChallengeId, byteArrayOf(1, 2, 3))
    }

    @Test
    fun otpSignInTakesOnlyTheCodeTheGatewaySent() = runBlocking<Unit> {
        val dispatch = client.requestPhOtp("+639171234567", "integrity")
        assertTrue(dispatch.accepted)
        val sent = relay.smsOutbox.single().code
        // Picks a code that surely differs from the one sent: 000000, or 000001 if 000000 happens
        // to be the code that went out.
        val wrong = client.verifyPhOtpSession(dispatch.phoneE164, if (sent == "000000") "000001" else "000000", dispatch.sessionChallengeId, null)
        assertFalse(wrong.accepted)
        assertEquals("Invalid or expired confirmation code.", wrong.errorMessage)
        // A rejected code must leave the client without a session token.
        assertNull(client.activeSessionToken)
        val verified = client.verifyPhOtpSession(dispatch.phoneE164, sent, dispatch.sessionChallengeId, null)
        assertTrue(verified.accepted && verified.isNewProfile)
        assertEquals(verified.sessionToken, client.activeSessionToken)
        // The code is spent once used.
        assertFalse(client.verifyPhOtpSession(dispatch.phoneE164, sent, dispatch.sessionChallengeId, null).accepted)
        // A number not in +E.164 form is refused.
        assertFalse(client.requestPhOtp("0917", null).accepted)
    }

    @Test
    fun signedInClientSyncsProfileKeysBlocksAndWakeupTokenUntilSignOut() = runBlocking<Unit> {
        val account = signIn()
        // A new account has no profile until one is saved, so the fetch gives null.
        assertNull(client.fetchMyProfile())
        // "no" is refused as a handle. A valid handle comes back lowercased without its @, so
        // "@Maria.S" is stored as "maria.s".
        assertTrue(client.updateMyProfile("Maria", "no", null, null, null).isFailure)
        val saved = client.updateMyProfile("Maria", "@Maria.S", "hello", null, null).getOrThrow()
        assertEquals("maria.s" to "hello", saved.handle to saved.bio)
        client.uploadPreKeyBundle(account.accountId, byteArrayOf(4, 5, 6))
        assertEquals(Base64.getEncoder().encodeToString(byteArrayOf(4, 5, 6)), client.fetchMyProfile()!!.pqxdhPreKeyBundleB64)
        // Uploading a bundle for an account other than the signed-in one fails with IOException.
        assertThrows(IOException::class.java) { runBlocking { client.uploadPreKeyBundle("acc_other", byteArrayOf(7)) } }
        client.registerFcmWakeupToken("fcm-1")
        assertEquals(setOf("fcm-1"), relay.accounts[account.accountId]!!.fcmTokens)
        relay.accounts[account.accountId]!!.blockedIds += "acc_spammer"
        assertEquals(setOf("acc_spammer"), client.fetchBlockedAccountIds())
        // A second client (as the FCM service builds one) speaks for the same session.
        assertEquals("maria.s", SigaoApiClient().fetchMyProfile()!!.handle)
        client.signOut()
        assertNull(client.activeSessionToken)
        // After sign-out, calls that need the session fail with IOException.
        assertThrows(IOException::class.java) { runBlocking { client.registerFcmWakeupToken("fcm-2") } }
    }

    @Test
    fun realtimeSocketDeliversTheAccountsEvents() = runBlocking<Unit> {
        val account = signIn()
        val events = LinkedBlockingQueue<JSONObject>()
        // The second listener callback receives each event as a JSONObject, and the queue lets the
        // test wait for it.
        val socket = client.openRealtimeSocket(SigaoRealtimeWebSocketListener({}, { events.add(it) }, {}))
        val deadline = System.currentTimeMillis() + 5000
        while (relay.sockets[account.accountId].isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        relay.push(account.accountId, JSONObject().put("type", "ping"))
        assertEquals("ping", events.poll(5, TimeUnit.SECONDS)?.getString("type"))
        socket.close(1000, null)
    }

    @Test
    fun territoryHandshakeIsAlwaysRefused() = runBlocking<Unit> {
        var signedNonce: ByteArray? = null
        val (wire, accepted) = client.executeWarmRttHandshake { nonce, micros ->
            signedNonce = nonce
            SigaoRustBridge.signRttChallenge(ByteArray(32), nonce, micros, ByteArray(32))
        }!!
        assertFalse(accepted)
        assertArrayEquals(signedNonce, wire.serverNonceBytes)
        assertTrue(wire.measuredHttpRttMicros > 0)
        // A refused handshake must leave no geo lease token.
        assertNull(client.activeGeoLeaseToken)
        relay.shutdown()
        // With the relay shut down, the handshake returns null instead of throwing.
        assertNull(client.executeWarmRttHandshake { _, _ -> ByteArray(0) })
    }

    @Test
    fun interceptorSendsTokensOnlyToTheRelayDomain() {
        // One loopback server takes both requests, so the headers sent to the relay host name can
        // be compared with those sent to a plain loopback URL on the same port.
        val other = MockWebServer().apply { start(InetAddress.getLoopbackAddress(), 0) }
        repeat(2) { other.enqueue(MockResponse()) }
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, other.port.toString())
        client.activeSessionToken = "session-1"
        val http = SigaoApiClient.sharedOkHttpClient
        http.newCall(Request.Builder().url("http://api.messenger.example:${other.port}/v1/x").build()).execute().close()
        http.newCall(Request.Builder().url(other.url("/elsewhere")).build()).execute().close()
        // Only the request to the relay host name may carry the bearer token and the client
        // header. The other request must carry neither.
        val toRelay = other.takeRequest()
        assertEquals("Bearer session-1", toRelay.getHeader("Authorization"))
        assertEquals("android-win.sigao.app", toRelay.getHeader("X-Sigao-Client"))
        val elsewhere = other.takeRequest()
        assertNull(elsewhere.getHeader("Authorization"))
        assertNull(elsewhere.getHeader("X-Sigao-Client"))
        other.shutdown()
    }
}
