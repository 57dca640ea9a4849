/*
 * MicrophoneShadow replaces MediaRecorder.stop so that every recording ends with a fixed, known
 * byte pattern in its output file. The tests send through Compose UI (ThreadOf),
 * PhotoCaptionSender or ViewModelHandler on one device and wait on the other with awaitReceived,
 * then compare content or decrypted bytes. play steps the Robolectric main looper, which drives
 * the shadow media player, and the Compose clock, which redraws the bubble, together in 20 ms
 * slices until the wanted screen state holds.
 */
package app.chat.actions

import android.Manifest
import android.app.Application
import android.media.MediaRecorder
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import app.chat.theme.SigaoTheme
import app.chat.ui2.ChatThemeUi
import app.chat.ui2.PendingPhotoAttachment
import app.chat.ui2.PhotoCaptionSender
import handlers.ViewModelHandler
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import messages.ThreadTripleCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import win.sigao.app.data.MessageContent

/** The microphone: a recording's output file gets what it captured when the recording stops. */
@Implements(MediaRecorder::class)
class MicrophoneShadow : ShadowMediaRecorder() {
    @Implementation
    public override fun stop() {
        // super.stop() runs first so the shadow's recorder state moves to stopped before the file
        // is written.
        super.stop()
        File(outputPath).writeBytes(CAPTURED)
    }

    companion object {
        /**
         * Values cycle 0 to 250, so the 4096 bytes are not uniform; for example, index 251 is 0
         * again and index 4095 is 79.
         */
        val CAPTURED = ByteArray(4096) { (it % 251).toByte() }
    }
}

/** Photos, voice notes, GIFs, stickers and forwards between two devices. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MicrophoneShadow::class])
class ConversationMediaTest : TwoDevices() {
    /** Lets the device's and the screen's clocks run (the player and the bubble) until [condition] holds on screen. */
    private fun play(condition: () -> Boolean) = await {
        // Both clocks move by the same 20 ms each round, so the player's position and the
        // displayed countdown keep in step.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        compose.mainClock.advanceTimeBy(20)
        condition()
    }

    /**
     * fetchSemanticsNodes gives an empty list instead of failing an assertion, so this can be
     * polled.
     */
    private fun shown(description: String) = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()

    private fun texts(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    // The photo preview's Send (view once off) goes through PhotoCaptionSender to the photo verb.
    @Test
    fun photoWithCaptionArrivesAndDecryptsToTheSameBytes() {
        // 2048 bytes that cycle through all 256 byte values.
        val jpeg = ByteArray(2048) { it.toByte() }
        val pending = mutableStateOf<PendingPhotoAttachment?>(PendingPhotoAttachment(jpeg, 0.75f, false))
        // The first lambda fails the test if the view-once path is taken; the sender is invoked
        // with false and the caption.
        PhotoCaptionSender({ error("not view once") }, pending.value!!, ThreadTripleCallback(3, ben, thread), pending)(false, "Beach at dusk")
        // A successful send clears the pending attachment state.
        assertNull(pending.value)
        val photo = ana.awaitReceived<MessageContent.Photo>()
        assertEquals("Beach at dusk" to 0.75f, photo.caption to photo.aspectRatio)
        // ana's repository decrypts the received media back to exactly the original bytes.
        assertArrayEquals(jpeg, ana.chatRepository.loadDecryptedMediaBytes(photo.mediaId))
    }

    // Ben records in the thread screen and sends; Ana's voice bubble plays it to its end.
    @Test
    fun recordedVoiceNoteArrivesAndPlaysToItsEnd() {
        // Granting the permission up front lets recording start without a permission prompt.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Every media reports 1000 ms of duration and no preparation delay, which is why the
        // bubble later reads "0:01".
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val heard = mutableStateOf<MessageContent.VoiceNote?>(null)
        compose.setContent {
            SigaoTheme {
                // The rule takes only one setContent, so setting heard swaps ben's thread screen
                // for ana's voice bubble within the same content.
                val note = heard.value
                if (note == null) ThreadOf(ben) else ChatThemeUi.VoiceNoteBubble(
                    note, false, SolidColor(Color.Blue), Color.Blue, { VoiceNotePathResolver(ana.chatRepository)(note) }, RoundedCornerShape(18.dp), Modifier,
                )
            }
        }
        compose.onNodeWithContentDescription("Voice message").performClick()
        compose.onNodeWithText("Recording...").assertExists()
        compose.onNodeWithContentDescription("Send voice message").performClick()
        val note = ana.awaitReceived<MessageContent.VoiceNote>()
        // The file the resolver gives on ana's side holds exactly the bytes the shadow recorder
        // wrote on ben's.
        assertArrayEquals(MicrophoneShadow.CAPTURED, File(VoiceNotePathResolver(ana.chatRepository)(note)!!).readBytes())

        heard.value = note
        compose.onNodeWithText("0:01").assertExists()
        compose.onNodeWithContentDescription("Play voice message").performClick()
        compose.onNodeWithContentDescription("Pause voice message").assertExists()
        // Past half of it the countdown has moved; at its end the bubble is back at the start.
        play { texts("0:00") && shown("Pause voice message") }
        play { shown("Play voice message") && texts("0:01") }
    }

    // The thread screen's expression sheet: a 3D reaction from the tab it opens on, a GIF search and pick, then a sticker from More.
    @Test
    fun gifSearchReturnsResultsAndTheChosenGifAndAStickerArrive() {
        // The sheet is driven on ana's thread screen, and every send is checked on ben.
        compose.setContent { SigaoTheme { ThreadOf(ana) } }
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("On my way").performClick()
        assertEquals("stk_omw", ben.awaitReceived<MessageContent.CustomSticker>().stickerId)

        compose.onNodeWithContentDescription("Emoji and stickers").performClick()
        // onLast picks the last text field on screen, taken here to be the open sheet's search
        // field.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("like")
        compose.onNodeWithText("Thumbs up").performClick()
        assertEquals("1f44d", ben.awaitReceived<MessageContent.Studio3dEmoji>().codepointHex)
        compose.onNodeWithContentDescription("Emoji and stickers").performClick()
        compose.onNodeWithText("GIFs").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("fire")
        // The results come through ana's flow; the search must leave exactly one GIF before it is
        // tapped.
        await { ana.gifResultsFlow.value.map { it.title } == listOf("Fire Hype") }
        compose.onNodeWithText("Fire Hype").performClick()
        val gif = ben.awaitReceived<MessageContent.ProxiedGif>()
        assertEquals("https://cdn.messenger.example/gifs/fire-hype.gif", gif.previewWebpUrl)
    }

    @Test
    fun forwardedMessageReachesTheOtherThread() = runBlocking<Unit> {
        val cy = device("Cy", 3)
        val withCy = ana.chatRepository.startOrOpenDmWithPeer(ana.chatRepository.searchUsersByHandle(cy.chatRepository.selfProfile.value!!.handle).single())
        val hi = ana.chatRepository.messagesByThread.value[thread]!!.single()
        // The existing "hi" message is passed with the target thread id of the new DM.
        ViewModelHandler(ana, 1)(hi, withCy.threadId)
        // It arrives in cy's copy of that thread as the same text.
        assertEquals(MessageContent.Text("hi"), cy.awaitReceived<MessageContent.Text>(withCy.threadId))
    }
}
