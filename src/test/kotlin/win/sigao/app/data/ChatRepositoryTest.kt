package win.sigao.app.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.device.AndroidKeyStoreStandIn
import win.sigao.relay.RelayAccount
import win.sigao.relay.RelayStandIn

/**
 * Two repositories, each with its own store, against one relay stand-in. Ana's store is the app's
 * AndroidSqliteEncryptedStore (on the Keystore stand-in); Ben's is in memory, since both SQLite
 * stores would share one database file.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    private val relay = RelayStandIn().start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val anaSeed = ByteArray(32) { 1 }
    private val anaStore = AndroidKeyStoreStandIn.install().let { AndroidSqliteEncryptedStore(context, anaSeed) }
    private val anaNotified = CopyOnWriteArrayList<String>()
    private lateinit var ana: ChatRepository
    private lateinit var ben: ChatRepository
    private lateinit var thread: String

    /** As on a device that signed in earlier: the account and its session exist on the relay (the territory gate stands before sign-in). */
    private fun signedIn(name: String, store: SigaoLocalStore, seed: ByteArray, notified: MutableList<String> = ArrayList()): ChatRepository {
        val account = RelayAccount("acc_" + relay.newId(8), null).also { relay.accounts[it.id] = it }
        val token = relay.newId(32).also { relay.sessions[it] = account.id }
        val repo = ChatRepository(SigaoApiClient(), store, seed, context.filesDir) { notified += it }
        runBlocking { repo.onAuthenticatedSessionEstablished(account.id, token, "", name, "", null, isRegistration = true, isSovereignLogin = false) }
        await { relay.sockets[account.id].orEmpty().isNotEmpty() }
        return repo
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun ChatRepository.messages() = messagesByThread.value[thread].orEmpty()

    private val ChatRepository.id get() = selfProfile.value!!.accountId

    /** Ben writes and Ana answers: from then on, Ben's envelopes no longer carry the session header. */
    private suspend fun answeredDm() {
        ben.sendTextMessage(thread, "before")
        await { ana.messages().isNotEmpty() }
        ana.sendTextMessage(thread, "ok")
        await { ben.messages().size == 2 }
    }

    /** Ana's app after a restart: her store reopened, and a new repository over it. */
    private fun restartedAna(): Pair<AndroidSqliteEncryptedStore, ChatRepository> {
        anaStore.close()
        val store = AndroidSqliteEncryptedStore(context, anaSeed)
        return store to ChatRepository(SigaoApiClient(), store, anaSeed, context.filesDir) {}
    }

    @Before
    fun twoAccountsAndADm() = runBlocking {
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
        ana = signedIn("Ana", anaStore, anaSeed, anaNotified)
        val benSeed = ByteArray(32) { 2 }
        ben = signedIn("Ben", InMemoryEncryptedStore(benSeed), benSeed)
        val found = ben.searchUsersByHandle(ana.selfProfile.value!!.handle)
        thread = ben.startOrOpenDmWithPeer(found.single()).threadId
    }

    @After
    fun stop() {
        anaStore.close()
        System.clearProperty(SigaoApiClient.RELAY_PORT_SETTING)
        relay.shutdown()
    }

    @Test
    fun textArrivesDecryptedAndEditUnsendAndReactionFollow() = runBlocking<Unit> {
        ben.sendTextMessage(thread, "kumusta")
        // The callback comes last, after the message and the conversation row.
        await { anaNotified.isNotEmpty() }
        val got = ana.messages().single()
        assertEquals(MessageContent.Text("kumusta") to ben.id, got.content to got.senderId)
        assertTrue(ana.conversations.value.single().isUnread && !got.isOutgoing)
        assertEquals(listOf(thread), anaNotified)
        val sealed = Base64.getDecoder().decode(relay.eventLog[ana.id]!!.single().getString("envelopeB64"))
        assertFalse(String(sealed, Charsets.ISO_8859_1).contains("kumusta"))
        assertEquals(ana.resolvePeerSafetyNumberFingerprint(ben.id, thread), ben.resolvePeerSafetyNumberFingerprint(null, thread))

        ana.markThreadRead(thread)
        ana.toggleMessageReaction(thread, got.id, "2764-fe0f")
        await { ben.messages().single().reactions == mapOf("2764-fe0f" to listOf(ana.id)) }
        assertEquals("Seen", ben.messages().single().seenLabel)

        ben.editTextMessage(thread, got.id, "kumusta ka?")
        await { ana.messages().single().content == MessageContent.Text("kumusta ka?") }
        assertEquals("kumusta ka?", ana.conversations.value.single().previewSnippet)

        ben.commitCryptographicUnsend(thread, got.id)
        await { ana.messages().isEmpty() }
    }

    @Test
    fun photoRoundTripsSealed() = runBlocking<Unit> {
        val photo = ByteArray(4096) { (it * 31).toByte() }
        ben.sendEncryptedPhoto(thread, photo, "sunset", 1.5f)
        await { ana.messages().isNotEmpty() }
        val content = ana.messages().single().content as MessageContent.Photo
        assertEquals("sunset" to 1.5f, content.caption to content.aspectRatio)
        assertArrayEquals(photo, ana.loadDecryptedMediaBytes(content.mediaId))
        val onRelay = ben.apiClient.downloadMedia(content.mediaId)!!
        assertEquals(photo.size + 28, onRelay.size)
        assertFalse(onRelay.copyOfRange(12, 12 + photo.size).contentEquals(photo))
    }

    @Test
    fun storeSurvivesARestart() = runBlocking<Unit> {
        answeredDm()
        val (restartedStore, restarted) = restartedAna()
        assertTrue(restarted.hasPersistedSession())
        assertEquals(ana.selfProfile.value, restarted.selfProfile.value)
        assertEquals(ana.conversations.value, restarted.conversations.value)
        assertEquals(ana.messagesByThread.value, restarted.messagesByThread.value)
        // The ratchet sessions come back too: Ben's next message, in the answered session, opens.
        restarted.startRealtimeSync()
        ben.sendTextMessage(thread, "after")
        await { restarted.messages().any { it.content == MessageContent.Text("after") } }
        restarted.sendTextMessage(thread, "reply")
        await { ben.messages().any { it.content == MessageContent.Text("reply") } }
        restartedStore.close()
    }

    @Test
    fun anEventThatFailsOnceIsAppliedByTheNextSync() = runBlocking<Unit> {
        // In an answered session each of Ben's envelopes opens only once.
        answeredDm()
        // Ana's app is closed: no push reaches her, and she comes back as a restarted app.
        relay.sockets.remove(ana.id)
        ben.sendEncryptedPhoto(thread, ByteArray(64) { it.toByte() }, "", 1f)
        val (restartedStore, restarted) = restartedAna()
        // The event reaches her while the relay can't be reached, so the photo's download fails.
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, ServerSocket(0).use { it.localPort }.toString())
        restarted.processIncomingSyncEvent(relay.eventLog[ana.id]!!.last())
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
        restarted.startRealtimeSync()
        await { restarted.messages().any { it.content is MessageContent.Photo } }
        restartedStore.close()
    }
}
