package app.chat.actions

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.MessageContent

/**
 * The details screen's actions on two devices (view models over their own repositories) against
 * one relay stand-in. Ben opened the DM and wrote first, so both devices list the thread.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailsTest : TwoDevices() {
    private val InboxViewModel.id get() = chatRepository.selfProfile.value!!.accountId

    private fun InboxViewModel.conversation(threadId: String = thread) = chatRepository.conversations.value.singleOrNull { it.threadId == threadId }

    private fun InboxViewModel.texts() = chatRepository.messagesByThread.value[thread].orEmpty().map { (it.content as MessageContent.Text).body }

    @Test
    fun themeAndTimerReachThePeer() {
        ChatActionHandler(ben, thread, 4)(ChatThemePreset.TIE_DYE)
        await { ana.conversation()!!.themeKey == ChatThemePreset.TIE_DYE.key }
        ChatActionHandler(ben, thread, 6)(604_800)
        await { ana.conversation()!!.disappearingTimerSeconds == 604_800 }
        assertEquals(ChatThemePreset.TIE_DYE, ChatThemePreset.fromKey(ana.conversation()!!.themeKey))
    }

    // The calls of ConversationActionRunnable's kinds 0 (mute) and 1 (delete).
    @Test
    fun muteSilencesTheThreadAndDeleteRemovesIt() = runBlocking<Unit> {
        ana.chatRepository.toggleMuteConversation(thread)
        await { thread in relay.accounts[ana.id]!!.mutedThreads }
        ben.chatRepository.sendTextMessage(thread, "quiet")
        await { ana.texts().size == 2 }
        ana.chatRepository.toggleMuteConversation(thread)
        await { thread !in relay.accounts[ana.id]!!.mutedThreads }
        assertEquals(listOf(thread), anaNotified)
        assertTrue(!ana.conversation()!!.isMuted)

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
        await { store.loadLastSyncCursor() >= relay.eventLog[ana.id]!!.last().getLong("serverTs") }
        unblockPeerSuspend(ana, ben.id)
        assertEquals(emptyList<Any>(), ana.chatRepository.loadBlockedProfiles())
        ben.chatRepository.sendTextMessage(thread, "shown")
        await { ana.texts().size == 2 }
        assertEquals(listOf("hi", "shown"), ana.texts())
    }

    @Test
    fun reportReachesTheRelayAndAnEmptyReasonIsRefused() = runBlocking<Unit> {
        ChatActionHandler(ana, thread, 0)("spam")
        await { relay.reports.isNotEmpty() }
        val report = relay.reports.single()
        assertEquals(listOf(ana.id, ben.id, "Ben", "spam"), listOf(report.reporterId, report.accountId, report.conversationTitle, report.reason))
        // The relay refuses it; the app carries on.
        ReportPeerAction(ana, ben.id, "Ben", "").run()
        assertEquals(1, relay.reports.size)
    }

    @Test
    fun safetyNumberIsTheSameOnBothDevicesAndDiffersPerPeer() = runBlocking<Unit> {
        val onAna = SafetyNumberLoader(ana, ana.conversation()!!, thread).load()
        val onBen = SafetyNumberLoader(ben, ben.conversation()!!, thread).load()
        assertNotNull(onAna)
        assertEquals(onAna, onBen)
        val cy = device("Cy", 3).chatRepository.selfProfile.value!!
        val withCy = ben.chatRepository.startOrOpenDmWithPeer(ben.chatRepository.searchUsersByHandle(cy.handle).single())
        await { runBlocking { SafetyNumberLoader(ben, withCy, withCy.threadId).load() } != null }
        assertNotEquals(onBen, SafetyNumberLoader(ben, withCy, withCy.threadId).load())
    }
}
