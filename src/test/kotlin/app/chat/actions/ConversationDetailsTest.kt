package app.chat.actions

import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.MessageContent
import win.sigao.app.data.SigaoApiClient

/**
 * The details screen's actions on two devices (view models over their own repositories) against
 * one relay stand-in. Ben opened the DM and wrote first, so both devices list the thread.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailsTest : TwoDevices() {
    /**
     * The !! assumes the device is signed in; without a self profile it throws.
     */
    private val InboxViewModel.id get() = chatRepository.selfProfile.value!!.accountId

    /**
     * Gives null when the thread is not listed, or is listed more than once; the delete assertion
     * relies on the null.
     */
    private fun InboxViewModel.conversation(threadId: String = thread) = chatRepository.conversations.value.singleOrNull { it.threadId == threadId }

    /**
     * The cast assumes every message in the thread is text; any other content type throws
     * ClassCastException.
     */
    private fun InboxViewModel.texts() = chatRepository.messagesByThread.value[thread].orEmpty().map { (it.content as MessageContent.Text).body }

    @Test
    fun themeAndTimerReachThePeerAndExpiredMessagesGo() = runBlocking<Unit> {
        // The handler is built for ben and invoked with a theme preset; the change must reach
        // ana's copy of the conversation through the relay.
        ChatActionHandler(ben, thread, 4)(ChatThemePreset.TIE_DYE)
        await { ana.conversation()!!.themeKey == ChatThemePreset.TIE_DYE.key }
        ChatActionHandler(ben, thread, 6)(604_800)
        await { ana.conversation()!!.disappearingTimerSeconds == 604_800 }
        // fromKey maps the stored key back to the same preset.
        assertEquals(ChatThemePreset.TIE_DYE, ChatThemePreset.fromKey(ana.conversation()!!.themeKey))

        // Under a 3 s timer a message leaves both phones, their stores and the inbox preview once its time has passed.
        ChatActionHandler(ben, thread, 6)(3)
        await { ana.conversation()!!.disappearingTimerSeconds == 3 }
        ben.chatRepository.sendTextMessage(thread, "gone soon")
        await { "gone soon" in ana.texts() }
        // Reads the persisted messages straight from the store, not from the in-memory flow, so
        // both layers are checked.
        val stored = { vm: InboxViewModel -> vm.chatRepository.localStore.loadAllThreadMessages()[thread].orEmpty().map { (it.content as MessageContent.Text).body } }
        // "hi" is the message both devices already share; only it may remain in the flow, in the
        // store and in the preview once the 3 s have passed.
        await { listOf(ana, ben).all { it.texts() == listOf("hi") && stored(it) == listOf("hi") && it.conversation()!!.previewSnippet == "hi" } }

        // A store that still holds an expired message (its time passed while the app was closed) loses it when a repository loads it.
        val store = ana.chatRepository.localStore
        // Copies the surviving message under a new id with expiresAtMs 1, a time long past, so the
        // store holds an entry that is expired before any load.
        store.upsertMessage(thread, store.loadAllThreadMessages()[thread]!!.single().copy(id = "expired", expiresAtMs = 1L))
        // A second repository over the same store, standing for an app restart.
        val reopened = ChatRepository(SigaoApiClient(), store, ByteArray(32) { 1 }, context.filesDir) {}
        // One message left in the flow and only "hi" in the store shows that the load dropped the
        // expired copy and also removed it from storage.
        await { reopened.messagesByThread.value[thread]!!.size == 1 && stored(ana) == listOf("hi") }
        // Stops the extra repository's coroutines so they do not outlive the test.
        reopened.repoScope.cancel()
    }

    // The calls of ConversationActionRunnable's kinds 0 (mute) and 1 (delete).
    @Test
    fun muteSilencesTheThreadAndDeleteRemovesIt() = runBlocking<Unit> {
        ana.chatRepository.toggleMuteConversation(thread)
        await { thread in relay.accounts[ana.id]!!.mutedThreads }
        ben.chatRepository.sendTextMessage(thread, "quiet")
        // A muted thread still receives messages: "quiet" joins "hi".
        await { ana.texts().size == 2 }
        ana.chatRepository.toggleMuteConversation(thread)
        await { thread !in relay.accounts[ana.id]!!.mutedThreads }
        // Exactly one notification entry for the thread is recorded over the whole run.
        assertEquals(listOf(thread), anaNotified)
        assertTrue(!ana.conversation()!!.isMuted)

        // The asserts right after this call use no await, so both the conversation and its message
        // map must already be gone when deleteThread returns.
        ana.deleteThread(thread)
        assertEquals(null, ana.conversation())
        assertEquals(null, ana.chatRepository.messagesByThread.value[thread])
    }

    // blockPeer is what ConversationActionRunnable's block kind runs.
    @Test
    fun blockedPeerIsHiddenUntilUnblocked() = runBlocking<Unit> {
        blockPeer(ana, ben.id, ana.conversation()!!.title)
        assertEquals(setOf(ben.id), relay.accounts[ana.id]!!.blockedIds)
        assertEquals(listOf("Ben"), ana.chatRepository.loadBlockedProfiles().map { it.displayName })
        ben.chatRepository.sendTextMessage(thread, "hidden")
        val store = ana.chatRepository.localStore
        // Waits until ana's sync cursor has reached the serverTs of her last relay event, so
        // "hidden" has been processed before the unblock.
        await { store.loadLastSyncCursor() >= relay.eventLog[ana.id]!!.last().getLong("serverTs") }
        unblockPeerSuspend(ana, ben.id)
        assertEquals(emptyList<Any>(), ana.chatRepository.loadBlockedProfiles())
        ben.chatRepository.sendTextMessage(thread, "shown")
        await { ana.texts().size == 2 }
        // "hidden" is missing: a message sent while blocked stays hidden even after unblocking.
        assertEquals(listOf("hi", "shown"), ana.texts())
    }

    @Test
    fun reportReachesTheRelay() = runBlocking<Unit> {
        ChatActionHandler(ana, thread, 0)("spam")
        await { relay.reports.isNotEmpty() }
        val report = relay.reports.single()
        // The report carries the reporter, the reported peer, the conversation title and the
        // reason given to the handler.
        assertEquals(listOf(ana.id, ben.id, "Ben", "spam"), listOf(report.reporterId, report.accountId, report.conversationTitle, report.reason))
    }

    @Test
    fun safetyNumberIsTheSameOnBothDevicesAndDiffersPerPeer() = runBlocking<Unit> {
        val onAna = SafetyNumberLoader(ana, ana.conversation()!!, thread).load()
        val onBen = SafetyNumberLoader(ben, ben.conversation()!!, thread).load()
        assertNotNull(onAna)
        // Each side computes the number from its own view, and both results must match.
        assertEquals(onAna, onBen)
        val cy = device("Cy", 3).chatRepository.selfProfile.value!!
        val withCy = ben.chatRepository.startOrOpenDmWithPeer(ben.chatRepository.searchUsersByHandle(cy.handle).single())
        // load suspends, so it runs in runBlocking inside the poll, which repeats until the new DM
        // can yield a number.
        await { runBlocking { SafetyNumberLoader(ben, withCy, withCy.threadId).load() } != null }
        // The same device gets a different number for another peer.
        assertNotEquals(onBen, SafetyNumberLoader(ben, withCy, withCy.threadId).load())
    }
}
