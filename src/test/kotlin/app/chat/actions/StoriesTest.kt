/*
 * Publishes music stories from Ana's device and checks how they arrive on Ben's. The tests cover
 * parsed lyric timing, ring state, the viewer's timed lyric highlight, replies, deletion and
 * expiry. Publishing goes through the composer's share action and waits for Ana's own story list
 * to grow. Ben's side is awaited separately because delivery goes through the relay. The viewer
 * test turns off the compose clock's auto-advance, so each lyric step is reached by advancing time
 * by hand.
 */
package app.chat.actions

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import app.chat.theme.SigaoTheme
import app.chat.ui2.LyricsImportAction
import app.chat.ui2.storyViewer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import win.sigao.app.data.MessageContent
import win.sigao.app.data.StoryRingState
import win.sigao.app.data.SyncedLyricLine

/**
 * Stories between two devices (view models over their own repositories) on one relay stand-in,
 * with a DM between them; Ana publishes, Ben watches in the viewer.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesTest : TwoDevices() {
    private val InboxViewModel.id get() = chatRepository.selfProfile.value!!.accountId

    /**
     * A contact with no entry in the ring map counts as NONE, which is what the deletion test
     * expects once the story leaves.
     */
    private fun InboxViewModel.ringOf(author: InboxViewModel) = chatRepository.storyRings.value[author.id] ?: StoryRingState.NONE

    /** Publishes through the composer's share action, as the viewer's "Share to story" runs it. */
    private fun anaShares(title: String, rawLyrics: String, caption: String) {
        // Counting first lets the wait below tell the new story apart from any already published.
        val before = ana.chatRepository.stories.value.size
        // The first int state, 3, is what later comes back as the story's horizonSeed.
        LyricsImportAction(ana::publishStory, mutableStateOf(rawLyrics), mutableStateOf(title), mutableStateOf<ByteArray?>(null), mutableStateOf(caption),
            mutableIntStateOf(3), mutableStateOf(true), mutableStateOf(true), mutableIntStateOf(1)).invoke()
        await { ana.chatRepository.stories.value.size == before + 1 }
    }

    /** The lyric line drawn in the active style. */
    private fun activeLine(lines: List<String>) = lines.single { line ->
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's text layout, whose input style
        // carries the weight the line is drawn with.
        compose.onNodeWithText(line).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // single fails unless exactly one of the lines is drawn at weight 800.
        layouts.first().layoutInput.style.fontWeight == FontWeight(800)
    }

    @Test
    fun musicStoryPlaysOnThePeerTurnsSeenAndTakesAReply() {
        // The raw lyrics hold a blank line and padded text. The blank line is dropped and each
        // line trimmed, leaving three lines starting at 0, 2600 and 5200 ms.
        anaShares("Ana - Ulan", "Sa ilalim ng ulan\n\n  Tayo'y naghihintay \nHanggang umaga", "Rainy night")
        await { ben.chatRepository.stories.value.isNotEmpty() }
        val story = ben.chatRepository.stories.value.single()
        assertEquals(listOf(SyncedLyricLine(0, "Sa ilalim ng ulan"), SyncedLyricLine(2600, "Tayo'y naghihintay"), SyncedLyricLine(5200, "Hanggang umaga")), story.lyrics)
        assertEquals(listOf("Ana - Ulan", "Rainy night", "3"), listOf(story.musicTitleArtist, story.caption, story.horizonSeed.toString()))
        // Before Ben opens the story, it is unseen both in the ring map and in his notes tray
        // entry for Ana.
        assertEquals(StoryRingState.ACTIVE_UNSEEN, ben.ringOf(ana))
        assertEquals(StoryRingState.ACTIVE_UNSEEN, ben.chatRepository.notesTray.value.single { it.contactId == ana.id }.storyRingState)

        ben.openStory(story.storyId, false)
        var closed = false
        // With auto-advance off, nothing in the viewer moves until the test advances the clock.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            val stories by ben.chatRepository.stories.collectAsState()
            SigaoTheme {
                storyViewer(stories, ben.storyIndexFlow.value, ben.chatRepository::loadDecryptedMediaBytes, ben::sendStoryReply, ben::publishStory,
                    { closed = true }, Modifier, ben.id, ben::deleteSelfStory, ben.storyReplyFlow.value, ben::markStoryRead)
            }
        }
        // At 100 ms the first line is active, and opening the story has already marked it seen.
        compose.mainClock.advanceTimeBy(100)
        val lines = story.lyrics.map { it.text }
        assertEquals(lines[0], activeLine(lines))
        assertEquals(StoryRingState.SEEN, ben.ringOf(ana))
        // At 2700 ms the clock is past the second line's 2600 ms start.
        compose.mainClock.advanceTimeBy(2_600)
        assertEquals(lines[1], activeLine(lines))

        // A newer chat whose title holds the author's name doesn't take the reply: it goes to her DM.
        runBlocking { ben.chatRepository.createGroupChat("Ana's circle", listOf(ana.id)) }
        // The padded reply is expected to arrive trimmed.
        compose.onNode(hasSetTextAction()).performTextInput("  Ang ganda!  ")
        compose.onNodeWithContentDescription("Send Reply").performClick()
        await { ana.chatRepository.messagesByThread.value[thread].orEmpty().any { (it.content as? MessageContent.Text)?.body == "Ang ganda!" } }

        // After the last line the viewer ends (the only story).
        compose.mainClock.advanceTimeBy(2_600)
        // At 5300 ms the third line has started and the viewer is still open; by 8000 ms it has
        // closed.
        assertFalse(closed)
        compose.mainClock.advanceTimeBy(2_700)
        assertTrue(closed)
    }

    @Test
    fun storyLeavesThePeerWhenDeletedOrExpired() = runBlocking<Unit> {
        anaShares("Ana - Tala", "Isang tala", "")
        val id = ana.chatRepository.stories.value.single().storyId
        await { ben.chatRepository.stories.value.any { it.storyId == id } }
        // Deleting on Ana's side removes the story from Ben's list and clears his ring for her.
        ana.deleteSelfStory(id)
        await { ben.chatRepository.stories.value.isEmpty() }
        assertEquals(StoryRingState.NONE, ben.ringOf(ana))
        assertTrue(ana.chatRepository.stories.value.isEmpty())

        // A two-second lifetime lets the story expire well within await's 15-second limit; the
        // test first sees it arrive, then waits for it to leave both devices.
        ana.chatRepository.publishSelfMusicStory("Ana - Saglit", emptyList(), null, "", 1, ttlSeconds = 2)
        await { ben.chatRepository.stories.value.isNotEmpty() }
        await { ben.chatRepository.stories.value.isEmpty() && ana.chatRepository.stories.value.isEmpty() }
        assertEquals(StoryRingState.NONE, ben.ringOf(ana))
    }
}
