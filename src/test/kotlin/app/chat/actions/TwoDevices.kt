package app.chat.actions

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CopyOnWriteArrayList
import app.chat.ui2.ChatThemeUi
import app.main.SigaoAdapter
import handlers.ViewModelHandler
import kotlinx.coroutines.runBlocking
import messages.ThreadTripleCallback
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.InMemoryEncryptedStore
import win.sigao.app.data.MessageContent
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.security.PhTerritoryDeviceGate
import win.sigao.app.security.PlayIntegrityManager
import win.sigao.relay.RelayAccount
import win.sigao.relay.RelayStandIn

/**
 * Two devices (view models over their own repositories) on one relay stand-in; Ben opened the DM
 * with Ana and wrote "hi". [ThreadOf] is the thread screen wired to a view model's verbs as
 * MessengerScreenContent wires it.
 */
abstract class TwoDevices {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * The relay starts as the field initialiser runs, so JUnit's new instance per test gives every
     * test its own relay.
     */
    protected val relay = RelayStandIn().start()
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected lateinit var ana: InboxViewModel
    protected lateinit var ben: InboxViewModel
    protected lateinit var thread: String

    /** What Ana's repository reported to the app (the thread ids it notified about). */
    protected val anaNotified = CopyOnWriteArrayList<String>()

    /**
     * Registers an account and a session token directly in the relay's maps, so no sign-up flow
     * runs; the repository is then told the session exists as a registration.
     */
    protected fun device(name: String, seed: Byte, notified: MutableList<String> = ArrayList()): InboxViewModel {
        val account = RelayAccount("acc_" + relay.newId(8), null).also { relay.accounts[it.id] = it }
        val token = relay.newId(32).also { relay.sessions[it] = account.id }
        // Each key is the seed byte repeated 32 times, so the two devices get different keys; the
        // same key serves the encrypted store, the repository and the gate.
        val key = ByteArray(32) { seed }
        val api = SigaoApiClient()
        // The trailing lambda collects each thread id the repository reports into notified.
        val repo = ChatRepository(api, InMemoryEncryptedStore(key), key, context.filesDir) { notified += it }
        runBlocking { repo.onAuthenticatedSessionEstablished(account.id, token, "", name, "", null, isRegistration = true, isSovereignLogin = false) }
        // The device is only returned once the relay holds an open socket for it, so later sends
        // can be pushed to it.
        await { relay.sockets[account.id].orEmpty().isNotEmpty() }
        // The first gate argument throws if it is ever called.
        val gate = PhTerritoryDeviceGate({ error("no radio") }, SigaoAdapter(api, 0), { key }, { key })
        return InboxViewModel(repo, api, gate, PlayIntegrityManager(context, 0L))
    }

    /** Waits, running the main looper too (some verbs launch on the view model's main scope). */
    protected fun await(condition: () -> Boolean) {
        // Conditions get 15 seconds of wall time. Each pass idles the main looper and sleeps 20
        // ms, and a wait that runs out fails with "timed out".
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Only incoming messages count, reduced to their content.
     */
    protected fun InboxViewModel.received(threadId: String = thread) =
        chatRepository.messagesByThread.value[threadId].orEmpty().filter { !it.isOutgoing }.map { it.content }

    protected inline fun <reified T> InboxViewModel.awaitReceived(threadId: String = thread): T {
        await { received(threadId).any { it is T } }
        // single throws if more than one message of type T has arrived in the thread.
        return received(threadId).filterIsInstance<T>().single()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <F> Function<*>.slot(): F = this as F

    @Composable
    protected fun ThreadOf(vm: InboxViewModel) {
        val gifs by vm.gifResultsFlow.collectAsState()
        val messages by vm.chatRepository.messagesByThread.collectAsState()
        // Fails unless exactly one summary exists for the shared thread.
        val summary = vm.chatRepository.conversations.collectAsState().value.single { it.threadId == thread }
        ChatThemeUi.renderConversation(
            summary, messages[thread].orEmpty(), gifs, vm.chatRepository::loadDecryptedMediaBytes, VoiceNotePathResolver(vm.chatRepository),
            {}, ChatMessageHandler(vm, thread, 2).slot(), ThreadTripleCallback(3, vm, thread), ChatActionHandler(vm, thread, 8).slot(),
            ChatActionHandler(vm, thread, 7).slot(), ChatActionHandler(vm, thread, 9).slot(), ChatActionHandler(vm, thread, 10).slot(),
            ChatActionHandler(vm, thread, 11).slot(), ChatMessageHandler(vm, thread, 3).slot(), {}, {}, {}, {}, vm::searchGifs,
            ChatActionHandler(vm, thread, 1).slot(), ChatActionHandler(vm, thread, 2).slot(),
            connectionMark = "", safetyNumber = null, conversations = emptyList(), onTypingChanged = ChatActionHandler(vm, thread, 3).slot(),
            onReactToMessage = ChatMessageHandler(vm, thread, 0).slot(), onForwardMessage = ViewModelHandler(vm, 1),
            onEditMessage = ChatMessageHandler(vm, thread, 1).slot(), onSelectTheme = {}, onTogglePinnedMessage = ChatActionHandler(vm, thread, 5).slot(),
            onSetDisappearingTimer = {}, onToggleMute = {}, onDeleteConversation = {},
        )
    }

    @Before
    fun twoDevicesAndADm() = runBlocking {
        // The property must be set before device builds its API client, so the client targets this
        // relay's port.
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
        ana = device("Ana", 1, anaNotified)
        ben = device("Ben", 2)
        // Ben finds Ana by her handle through the relay and opens the DM from that result.
        val found = ben.chatRepository.searchUsersByHandle(ana.chatRepository.selfProfile.value!!.handle)
        thread = ben.chatRepository.startOrOpenDmWithPeer(found.single()).threadId
        ben.chatRepository.sendTextMessage(thread, "hi")
        // Setup only ends once Ana has received Ben's "hi"; tests count on it being her single
        // incoming message.
        ana.awaitReceived<MessageContent.Text>()
        // Ends the block with Unit so runBlocking returns Unit and the method stays a void JUnit
        // method.
        Unit
    }

    @After
    fun stop() {
        System.clearProperty(SigaoApiClient.RELAY_PORT_SETTING)
        relay.shutdown()
    }
}
