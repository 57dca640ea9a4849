/*
 * Renders the thread screen and the photo preview on their own, with fixed data and no-op or
 * recording callbacks, and checks what they show and pass back. showThread fills every callback of
 * renderConversation with a no-op except the theme pick, which a test can record. Messages come
 * from message, which makes outgoing rows sent by "me" and incoming ones by Ana, all in thread t1
 * with zero timestamps.
 */
package app.chat.ui2

import android.content.ClipboardManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.chat.theme.SigaoTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.MessageContent
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.ThreadMessage

@RunWith(RobolectricTestRunner::class)
class ThreadScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * All test content goes through SigaoTheme, so the composables find the theme they read.
     */
    private fun show(content: @Composable () -> Unit) {
        compose.setContent { SigaoTheme(content) }
    }

    /**
     * Outgoing rows get an empty sender name; incoming ones get Ana.
     */
    private fun message(id: String, outgoing: Boolean, content: MessageContent) = ThreadMessage(
        id = id, threadId = "t1", senderId = if (outgoing) "me" else "ana", senderName = if (outgoing) "" else "Ana",
        isOutgoing = outgoing, timestampLabel = "", createdAtMs = 0L, content = content,
    )

    private val thread = ConversationSummary(
        threadId = "t1", title = "Ana Reyes", previewSnippet = "", relativeTimestamp = "", isUnread = false,
        isOnline = false, isGroup = false, portraitPalette = PortraitPalette.SLATE_CYAN,
    )

    /**
     * The positional callbacks are all no-ops; only the safety number and the named theme callback
     * vary between tests.
     */
    private fun showThread(messages: List<ThreadMessage>, safetyNumber: String? = null, onSelectTheme: (ChatThemePreset) -> Unit = {}) = show {
        ChatThemeUi.renderConversation(
            thread, messages, emptyList(), { null }, { null }, {}, { _, _ -> }, { _, _, _ -> }, {}, {}, {}, {}, {},
            { _, _ -> }, {}, {}, {}, {}, {}, {}, {},
            connectionMark = "Sent", safetyNumber = safetyNumber, conversations = listOf(thread),
            onTypingChanged = {}, onReactToMessage = { _, _ -> }, onForwardMessage = { _, _ -> },
            onEditMessage = { _, _ -> }, onSelectTheme = onSelectTheme, onTogglePinnedMessage = {},
            onSetDisappearingTimer = {}, onToggleMute = {}, onDeleteConversation = {},
        )
    }

    @Test
    fun threadScreenShowsEachKindOfMessage() {
        val messages = listOf(
            message("m1", false, MessageContent.Text("Kumusta ka?")),
            message("m2", true, MessageContent.Photo("media-1", caption = "Beach at dusk")),
            message("m3", false, MessageContent.ProxiedGif("g1", "Dancing cat", "https://cdn.example/cat.webp", 0xFF112233, 0xFF445566)),
            message("m4", true, MessageContent.Studio3dEmoji("1f44d", "Like", 0xFFFF5500, 0xFFFFAA00, "", "")),
            message("m5", false, MessageContent.CustomSticker("stk_omw", "On my way", "10 mins away", true)),
            message("m6", true, MessageContent.VoiceNote(3, emptyList())),
        )
        showThread(messages)
        compose.onNodeWithText("Ana Reyes").assertExists()
        // The header shows the conversation title and the encryption label with no interaction.
        compose.onNodeWithText("End-to-end encrypted").assertExists()
        // Each row is the full message row (MessageItem): text, photo caption, GIF, 3D reaction,
        // sticker and voice note.
        val list = compose.onNode(hasScrollToNodeAction())
        // Scrolling to each label fails if no row in the lazy list carries it, so each step proves
        // one message kind is rendered.
        for (label in listOf("Kumusta ka?", "Beach at dusk", "Dancing cat", "On my way")) {
            list.performScrollToNode(hasText(label))
        }
        // The 3D emoji and the voice note have no visible text, so they are found by content
        // description.
        list.performScrollToNode(hasContentDescription("Like"))
        list.performScrollToNode(hasContentDescription("Play voice message"))
        // The latest outgoing message carries the connection mark.
        compose.onNodeWithText("Sent").assertExists()
    }

    // The details show the safety number the thread screen is given, and the theme picker the
    // presets' display names.
    @Test
    fun detailsShowTheSafetyNumberAndThePresetNames() {
        val picked = mutableListOf<ChatThemePreset>()
        // The safety number is passed straight in, and picked records each preset the screen
        // selects.
        showThread(emptyList(), "0a1b 2c3d 4e5f", picked::add)
        compose.onNodeWithContentDescription("Conversation details").performClick()
        compose.onNodeWithText("Verify end-to-end encryption").performScrollTo().performClick()
        compose.onNodeWithText("0a1b 2c3d 4e5f").assertExists()
        // Marking as verified copies the number to the clipboard, which Robolectric keeps and the
        // test reads back.
        compose.onNodeWithText("Mark as verified").performScrollTo().performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("0a1b 2c3d 4e5f", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The picker shows display names, not enum constant names.
        compose.onNodeWithText("Classic").performScrollTo().performClick()
        compose.onNodeWithText("Messenger blue").assertExists()
        compose.onNodeWithText("OBSIDIAN_COBALT").assertDoesNotExist()
        compose.onNodeWithText("Tie-Dye").performClick()
        assertEquals(listOf(ChatThemePreset.TIE_DYE), picked)
    }

    @Test
    fun photoPreviewSendsCaptionOrViewOnce() {
        val sent = mutableListOf<Pair<Boolean, String>>()
        // The preview starts with view once off, as its toggle label shows.
        val photo = PendingPhotoAttachment(ByteArray(0), 0.8f, sendAsViewOnceDefault = false)
        show {
            ChatThemeUi.viewOnceContent(photo, Brush.linearGradient(listOf(Color.Blue, Color.Red)), Color.Blue, {}) { viewOnce, caption ->
                sent += viewOnce to caption
            }
        }
        compose.onNodeWithText("View once: Off").assertExists()
        compose.onNodeWithText("Add a caption...").assertExists()
        // The padded caption must go out as "sunset".
        compose.onNode(hasSetTextAction()).performTextInput("  sunset  ")
        compose.onNodeWithText("Send").performClick()
        // The caption goes out trimmed, with view once off.
        assertEquals(listOf(false to "sunset"), sent)

        // Turning view once on hides the caption field, and the next Send reports true for view
        // once.
        compose.onNodeWithText("View once: Off").performClick()
        compose.onNodeWithText("View once: On").assertExists()
        // While view once is on the caption field is gone.
        compose.onNodeWithText("sunset").assertDoesNotExist()
        compose.onNodeWithText("Send").performClick()
        // Only the flag is checked here; the caption sent with view once on is not asserted.
        assertEquals(true, sent.last().first)
    }
}
