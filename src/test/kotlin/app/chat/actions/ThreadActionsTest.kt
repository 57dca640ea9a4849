/*
 * Drives the real thread screen of one device through the shared TwoDevices setup and checks each
 * action on the other device's repository. Each test composes ThreadOf for the acting view model.
 * It uses menu to long-press a bubble and pick an entry, then waits with await until the peer's
 * messages or conversation summary show the result. At the start the thread holds only Ben's "hi".
 */
package app.chat.actions

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import app.chat.theme.SigaoTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.data.MessageContent

/** Text, replies, edits, unsends, reactions and pins from the thread screen, as the peer sees them. */
@RunWith(RobolectricTestRunner::class)
class ThreadActionsTest : TwoDevices() {
    /**
     * Both helpers read the current snapshot for the shared thread; conversation throws unless
     * exactly one summary matches.
     */
    private fun InboxViewModel.messages() = chatRepository.messagesByThread.value[thread].orEmpty()

    private fun InboxViewModel.conversation() = chatRepository.conversations.value.single { it.threadId == thread }

    /** Long-presses the bubble that shows [text] and picks [action] from its menu. */
    private fun menu(text: String, action: String) {
        // The bubble's menu only opens on a long press, so the click on the action has to follow
        // it.
        compose.onNodeWithText(text).performTouchInput { longClick() }
        compose.onNodeWithText(action).performClick()
    }

    private fun showThreadOf(vm: InboxViewModel) = compose.setContent { SigaoTheme { ThreadOf(vm) } }

    // Blank text offers no Send (the thumbs-up stands in its place), so nothing goes out for it.
    @Test
    fun typedTextReachesThePeerAndBlankTextIsNotSent() {
        showThreadOf(ben)
        // Three spaces count as blank, so the Send button is not offered.
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithContentDescription("Send").assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextReplacement("Kumusta ka?")
        // While Ben types, Ana's thread says so; sending ends it.
        await { ana.conversation().typingLabel != null }
        compose.onNodeWithContentDescription("Send").performClick()
        // Two received messages means the setup's "hi" plus the new text; the typing label must
        // also have cleared.
        await { ana.received().size == 2 && ana.conversation().typingLabel == null }
        assertEquals(MessageContent.Text("Kumusta ka?"), ana.received().last())
    }

    @Test
    fun aReplyCarriesTheQuote() {
        showThreadOf(ana)
        menu("hi", "Reply")
        compose.onNodeWithText("Replying to hi").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("hello Ben")
        compose.onNodeWithContentDescription("Send").performClick()
        await { ben.received().isNotEmpty() }
        val reply = ben.messages().last()
        assertEquals(MessageContent.Text("hello Ben"), reply.content)
        // The reply points at the first message in Ben's thread, the "hi", and quotes its text.
        assertEquals(ben.messages().first().id to "hi", reply.replyTo?.targetMessageId to reply.replyTo?.excerpt)
    }

    // The unsend blurs the bubble first and commits after the blur.
    @Test
    fun anEditAndAnUnsendReachThePeer() {
        showThreadOf(ben)
        menu("hi", "Edit")
        compose.onNode(hasSetTextAction()).performTextReplacement("hello")
        compose.onNodeWithContentDescription("Send").performClick()
        // The edit replaces the content in place, so Ana still has one incoming message, now
        // "hello", with an edit time set.
        await { ana.received() == listOf(MessageContent.Text("hello")) }
        assertNotNull(ana.messages().single().editedAtMs)

        compose.onNodeWithText("hello").performTouchInput { longClick() }
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Unsend").performClick()
        // The real sleep lets the view model record the unsend while the compose clock is held.
        // The message must be flagged as unsending before the blur is advanced.
        Thread.sleep(300)
        assertTrue(ben.messages().single().isUnsending)
        // Advancing 200 ms of compose time ends the blur, after which the message leaves both
        // devices.
        compose.mainClock.advanceTimeBy(200)
        await { ana.messages().isEmpty() && ben.messages().isEmpty() }
    }

    @Test
    fun aReactionTogglesOnThePeer() {
        showThreadOf(ana)
        val self = ana.chatRepository.selfProfile.value!!.accountId
        menu("hi", "React")
        // The first React adds a thumbs-up from Ana's account; the second from the same account
        // removes it, leaving no reactions.
        await { ben.messages().single().reactions["👍"] == listOf(self) }
        menu("hi", "React")
        await { ben.messages().single().reactions.isEmpty() }
    }

    @Test
    fun pinAndUnpinReachThePeer() {
        showThreadOf(ben)
        val id = ben.messages().single().id
        menu("hi", "Pin")
        await { ana.conversation().pinnedMessageId == id }
        // Ben's pin lands on his screen from the repository's IO thread: wait for the bar.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Unpin").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Unpin").performClick()
        await { ana.conversation().pinnedMessageId == null && ben.conversation().pinnedMessageId == null }
    }
}
