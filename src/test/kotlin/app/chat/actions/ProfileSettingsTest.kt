package app.chat.actions

import android.content.Intent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.chat.theme.SigaoTheme
import app.chat.ui2.profileContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The profile and settings jobs on two devices against one relay stand-in (as in
 * ConversationDetailsTest): Ben opened the DM and wrote first, so each lists the other.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest : TwoDevices() {
    /**
     * Both accessors read the live self profile, so they throw once it is null, as it is after
     * sign-out; read them before signing out or deleting.
     */
    private val InboxViewModel.id get() = chatRepository.selfProfile.value!!.accountId
    private val InboxViewModel.handle get() = chatRepository.selfProfile.value!!.handle

    /** Saves as the profile screen does and returns the status line it then shows. */
    private fun InboxViewModel.save(name: String, handle: String, bio: String): String? {
        // Clearing the status first means the wait below can only end on the status this save
        // produces, not one left from an earlier save.
        profileStatusState.value = null
        saveMyProfile(name, handle, bio, null)
        // The status alone is not enough: saving must also have finished, so the returned line is
        // the final one.
        await { profileStatusFlow.value != null && !profileSavingFlow.value }
        return profileStatusFlow.value
    }

    // The screen as the inbox shows it, bound to Ana's view model: edit and save, the share link,
    // a legal link, unblock.
    @Test
    fun editedNameAndBioSaveThroughTheRelayAndThePeerSeesThem() {
        // Ana blocks Ben before the screen is built, so the Privacy & safety section has an entry
        // to unblock at the end.
        runBlocking { blockPeer(ana, ben.id, "Ben") }
        compose.setContent {
            SigaoTheme {
                val profile by ana.chatRepository.selfProfile.collectAsState()
                val blocked by ana.chatRepository.blockedUserIds.collectAsState()
                val saving by ana.profileSavingFlow.collectAsState()
                val message by ana.profileStatusFlow.collectAsState()
                val darkMode by ana.darkModeSettingFlow.collectAsState()
                profileContent(
                    profile, null, "", false, saving, message, ana::saveMyProfile, {}, ana::signOut, ana::deleteAccountPermanently,
                    Modifier, blocked.toList(), ana::unblockPeer, darkMode, ana::setDarkModeSetting,
                )
            }
        }
        compose.onNodeWithText("@${ana.handle}").assertExists()
        compose.onNodeWithText("Edit profile").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        // The trailing space in the name, and the leading space, @ and capitals in the handle, are
        // expected to be normalised: the screen then shows Ana Reyes and @ana.reyes.
        fields[0].performTextReplacement("Ana Reyes ")
        fields[1].performTextReplacement(" @Ana.Reyes")
        fields[2].performTextReplacement("Cebu")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // Saving goes through the relay, so the test waits up to 15 seconds for the status line
        // instead of asserting at once.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Profile saved").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ana Reyes").assertExists()
        compose.onNodeWithText("@ana.reyes").assertExists()
        compose.onNodeWithText("Cebu").assertExists()
        // Ben's search by the new handle must find exactly one account, showing the relay stored
        // the change and not just Ana's screen.
        val seen = runBlocking { ben.chatRepository.searchUsersByHandle("ana.reyes") }.single()
        assertEquals(listOf("Ana Reyes", "Cebu"), listOf(seen.displayName, seen.bio))
        compose.onNodeWithContentDescription("QR code").performClick()
        compose.onNodeWithText("https://messenger.example/m/@ana.reyes").assertExists()
        compose.onNodeWithText("Privacy Policy").performScrollTo().performClick()
        // Robolectric records the intent the link click started instead of opening a browser, so
        // the test reads it back here.
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "https://messenger.example/privacy"), listOf(opened.action, opened.dataString))

        compose.onNodeWithText("Privacy & safety").performScrollTo().performClick()
        compose.onNodeWithText("Unblock").performScrollTo().performClick()
        // Unblocking counts as done only once the relay's stored account has an empty block list;
        // the local set is checked after that.
        await { relay.accounts[ana.id]!!.blockedIds.isEmpty() }
        assertTrue(ana.chatRepository.blockedUserIds.value.isEmpty())
    }

    @Test
    fun takenOrMalformedHandleIsRefused() {
        val before = ana.handle
        // Ben's handle is refused with 409 and a two-character handle with a symbol with 400; the
        // relay's message comes back as the status line.
        assertEquals("Relay answered HTTP 409: That handle is taken.", ana.save("Ana", ben.handle, ""))
        assertEquals("Relay answered HTTP 400: A handle has 3 to 24 letters, digits, dots or underscores.", ana.save("Ana", "a!", ""))
        // Neither refusal may change the handle, either locally or on the relay.
        assertEquals(listOf(before, before), listOf(ana.handle, relay.accounts[ana.id]!!.handle))
    }

    @Test
    fun selfNoteShowsInThePeersNotesTray() {
        ana.updateSelfNote("Kape tayo?", "Ben&Ben - Maybe the Night")
        // The note reaches Ben through the relay, so the wait is on his tray holding Ana's entry
        // with a thought set.
        await { ben.chatRepository.notesTray.value.any { it.contactId == ana.id && it.noteThought != null } }
        val note = ben.chatRepository.notesTray.value.single { it.contactId == ana.id }
        assertEquals(listOf("Kape tayo?", "Ben&Ben - Maybe the Night"), listOf(note.noteThought, note.musicArtistTrack))
    }

    @Test
    fun signOutEndsTheSessionAndForgetsItHere() {
        val id = ana.id
        ana.signOut()
        // Sign-out finishes asynchronously; the session flow going false marks its end before
        // local and relay state is checked.
        await { !ana.hasSessionFlow.value }
        assertNull(ana.chatRepository.localStore.loadSessionToken())
        assertFalse(ana.chatRepository.hasPersistedSession())
        assertNull(ana.chatRepository.selfProfile.value)
        assertTrue(ana.chatRepository.conversations.value.isEmpty())
        // The relay no longer maps any session token to Ana's id, and her sockets close shortly
        // after, hence the second wait.
        assertFalse(id in relay.sessions.values)
        await { relay.sockets[id].orEmpty().isEmpty() }
        // Signing out keeps the account.
        assertTrue(relay.accounts.containsKey(id))
    }

    @Test
    fun deleteAccountRemovesItFromTheRelayAndARefusalKeepsIt() {
        val (id, handle) = ana.id to ana.handle
        // Removing Ana's token on the relay makes her next authenticated call answer 401, while
        // her device still holds the token.
        val token = relay.sessions.entries.single { it.value == id }.key
        relay.sessions.remove(token)
        ana.deleteAccountPermanently()
        await { ana.errorFlow.value != null }
        assertEquals("Relay answered HTTP 401: Sign in first.", ana.errorFlow.value)
        // A refused deletion leaves both the local session and the relay account in place.
        assertTrue(ana.hasSessionFlow.value && relay.accounts.containsKey(id))

        // Putting the same token back lets the second attempt succeed.
        relay.sessions[token] = id
        ana.deleteAccountPermanently()
        await { !ana.hasSessionFlow.value }
        assertFalse(relay.accounts.containsKey(id))
        assertNull(ana.chatRepository.localStore.loadSessionToken())
        // Ben's search by the old handle finds nothing once the account is gone.
        assertTrue(runBlocking { ben.chatRepository.searchUsersByHandle(handle) }.isEmpty())
    }
}
