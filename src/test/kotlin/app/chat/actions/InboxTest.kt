package app.chat.actions

import android.content.Context
import android.view.WindowManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import win.sigao.app.AppRun
import win.sigao.app.bridge.ViewOnceAlreadyBurnedException
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.InMemoryEncryptedStore
import win.sigao.app.data.MessageContent
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.data.ViewOnceLifecycleState
import win.sigao.relay.RelayAccount

/**
 * The inbox, new chat and deep links from the app's start, with a stored session (as on a device
 * that signed in earlier) and two peers, Ben and Cara, on the same relay stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var run: AppRun
    private val inbox get() = run.viewModel.inboxViewModel.value!!
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A peer signed in on its own repository against the app's relay stand-in. */
    private fun peer(name: String, handle: String, seed: Byte): ChatRepository {
        val account = RelayAccount("acc_" + run.relay.newId(8), null).also { run.relay.accounts[it.id] = it }
        val token = run.relay.newId(32).also { run.relay.sessions[it] = account.id }
        val key = ByteArray(32) { seed }
        val repo = ChatRepository(SigaoApiClient(), InMemoryEncryptedStore(key), key, context.filesDir) {}
        runBlocking { repo.onAuthenticatedSessionEstablished(account.id, token, handle, name, "", null, isRegistration = true, isSovereignLogin = false) }
        await { account.handle == handle && run.relay.sockets[account.id].orEmpty().isNotEmpty() }
        return repo
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            run.settle(50)
        }
    }

    private fun shown() = run.texts()

    @Before
    fun start() {
        run = AppRun.start(compose, storedSession = true)
        run.settle(500)
    }

    @After
    fun stop() = run.close()

    /** The open thread, once it is [title]'s and its screen (with its details button) has replaced the inbox. */
    private fun awaitThreadOpen(title: String): String {
        await { inbox.chatRepository.conversations.value.any { it.threadId == inbox.typingThreadFlow.value && it.title == title } }
        await { shown().let { "Conversation details" in it && title in it && "Chats" !in it } }
        return inbox.typingThreadFlow.value!!
    }

    @Test
    fun inboxListsConversationsNewestFirstWithTheLastMessage() {
        val ben = peer("Ben", "ben.cruz", 2)
        val cara = peer("Cara", "cara.reyes", 3)
        val ana = inbox.chatRepository.selfProfile.value!!.handle
        for ((repo, text) in listOf(ben to "hi from ben", cara to "hey from cara")) runBlocking {
            val thread = repo.startOrOpenDmWithPeer(repo.searchUsersByHandle(ana).single()).threadId
            repo.sendTextMessage(thread, text)
        }
        await { "hey from cara" in shown() }
        val texts = shown()
        assertTrue(texts.toString(), texts.indexOf("Cara") in 0 until texts.indexOf("Ben"))
        assertEquals("hey from cara", texts[texts.indexOf("Cara") + 1])
        assertEquals("hi from ben", texts[texts.indexOf("Ben") + 1])
        // The groups filter leaves no chat; a tap opens a thread and reads it.
        run.tap("Groups")
        assertTrue("No group chats yet" in shown() && "Ben" !in shown())
        run.tap("All")
        run.tap("Ben")
        val thread = awaitThreadOpen("Ben")
        await { inbox.chatRepository.conversations.value.single { it.threadId == thread }.isUnread.not() }
    }

    /** Each tab of the bottom navigation shows its screen; the header's switch turns dark mode on. */
    @Test
    fun bottomNavigationAndTheDarkModeSwitch() {
        for ((tab, shows) in listOf("Stories" to "Add to story", "Calls" to "No recent calls", "Menu" to "@" + inbox.chatRepository.selfProfile.value!!.handle)) {
            run.tap(tab)
            await { shows in shown() }
        }
        run.tap("Dark mode")
        assertEquals(MessengerDarkModeSetting.ON, inbox.darkModeSettingFlow.value)
    }

    /** From the inbox's search (people under the chats) and from New message: the peer found by handle, tapped, opens a DM. */
    @Test
    fun searchingAHandleFindsThePeerAndOpensADm() {
        peer("Ben", "ben.cruz", 2)
        peer("Cara", "cara.reyes", 3)
        run.type("cara")
        await { "@cara.reyes" in shown() }
        run.tap("@cara.reyes")
        awaitThreadOpen("Cara")
        run.tap("Back")
        await { "Chats" in shown() }
        run.tap("New message")
        run.type("@ben", -1)
        await { "@ben.cruz" in shown() }
        assertTrue("@cara.reyes" !in shown())
        run.tap("@ben.cruz")
        awaitThreadOpen("Ben")
        assertEquals(false, inbox.newChatVisibleFlow.value)
        assertEquals(setOf("Ben", "Cara"), inbox.chatRepository.conversations.value.map { it.title }.toSet())
    }

    /** A group's name is optional: without one, the group with both members is created, titled by their handles, and opens. */
    @Test
    fun creatingAGroupWithTwoMembersAndNoNameOpensTheGroup() {
        peer("Ben", "ben.cruz", 2)
        peer("Cara", "cara.reyes", 3)
        run.tap("New message")
        run.tap("New group chat")
        for (handle in listOf("ben.cruz", "cara.reyes")) {
            run.type(handle, -1)
            await { "@$handle" in shown() }
            run.tap("@$handle")
        }
        run.tap("Create")
        // Titled as the name field's hint showed it.
        val group = awaitThreadOpen("@ben.cruz, @cara.reyes")
        assertEquals(3, inbox.chatRepository.conversations.value.single { it.threadId == group }.memberIds.size)
    }

    /** A view-once photo opens from its bubble in the thread, under FLAG_SECURE while it shows; closing it burns it. */
    @Test
    fun aViewOncePhotoOpensOnceUnderFlagSecure() {
        val ben = peer("Ben", "ben.cruz", 2)
        val jpeg = ByteArray(1024) { (it * 7).toByte() }
        runBlocking {
            val dm = ben.startOrOpenDmWithPeer(ben.searchUsersByHandle(inbox.chatRepository.selfProfile.value!!.handle).single())
            ben.sendEncryptedViewOncePhoto(dm.threadId, jpeg)
        }
        await { "Ben" in shown() }
        run.tap("Ben")
        val thread = awaitThreadOpen("Ben")
        val secure = { run.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0 }
        await { "Photo" in shown() }
        assertFalse(secure())
        run.tap("Photo")
        await { "View once" in shown() }
        assertArrayEquals(jpeg, inbox.viewOncePayloadFlow.value!!.bytes)
        assertTrue(secure())
        run.tap("Close")
        await { "Opened" in shown() }
        assertFalse(secure())
        // Opened once: the repository refuses it, and the bubble no longer opens it.
        val sealed = inbox.chatRepository.messagesByThread.value[thread]!!.single().content as MessageContent.ViewOncePhoto
        assertEquals(ViewOnceLifecycleState.OPENED, sealed.state)
        assertThrows(ViewOnceAlreadyBurnedException::class.java) { runBlocking { inbox.chatRepository.openAndBurnViewOncePhoto(thread, sealed.mediaId) } }
        run.tap("Opened")
        assertNull(inbox.viewOncePayloadFlow.value)
    }

    /** A link https://messenger.example/m/<handle> opens the DM with the person the relay knows by that handle. */
    @Test
    fun aDeepLinkToAKnownHandleOpensItsDm() {
        val ben = peer("Ben", "ben.cruz", 2)
        run.controller.newIntent(AppRun.deepLink("https://messenger.example/m/@Ben.Cruz"))
        val thread = awaitThreadOpen("Ben")
        assertEquals(ben.selfProfile.value!!.accountId, inbox.chatRepository.conversations.value.single { it.threadId == thread }.peerAccountId)
    }
}
