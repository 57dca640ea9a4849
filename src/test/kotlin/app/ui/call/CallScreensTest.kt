/*
 * Runs calls end to end between two full InboxViewModels signed in on one in-process relay. They
 * are rendered side by side under the tags A and B, and each test acts only through
 * content-description clicks. After each step it waits until both halves show the expected texts.
 * Setup order matters: the relay's port goes into a system property before any device builds its
 * API client. The DM thread exists before the content is set. The main clock stops auto-advancing,
 * so ring tones and timers move only when the test steps them.
 */
package app.ui.call

import android.content.Context
import android.media.AudioManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import app.chat.actions.InboxViewModel
import app.chat.actions.ViewModelCallbackAdapter
import app.chat.theme.SigaoTheme
import app.main.SigaoAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.InMemoryEncryptedStore
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.security.PhTerritoryDeviceGate
import win.sigao.app.security.PlayIntegrityManager
import win.sigao.relay.RelayAccount
import win.sigao.relay.RelayStandIn

/**
 * Two devices on one relay stand-in, side by side on one screen: Ben's (A) and Ana's (B), each an
 * InboxViewModel over its own ChatRepository, each showing its call screen while a call is active
 * and its call log otherwise, as the inbox does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w720dp-h800dp")
class CallScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * A relay is started for each test instance and shut down in stop.
     */
    private val relay = RelayStandIn().start()
    private lateinit var ben: InboxViewModel
    private lateinit var ana: InboxViewModel
    private lateinit var thread: String

    /**
     * Skips any sign-in flow: the account and session token go straight into the relay's maps. The
     * seed fills both the store's key and the repository's key, so each device's data is set by
     * its seed (2 for A, 1 for B).
     */
    private fun device(name: String, seed: Byte): InboxViewModel {
        val context = compose.activity.applicationContext
        val account = RelayAccount("acc_" + relay.newId(8), null).also { relay.accounts[it.id] = it }
        val token = relay.newId(32).also { relay.sessions[it] = account.id }
        val repo = ChatRepository(SigaoApiClient(), InMemoryEncryptedStore(ByteArray(32) { seed }), ByteArray(32) { seed }, context.filesDir) {}
        runBlocking { repo.onAuthenticatedSessionEstablished(account.id, token, "", name, "", null, isRegistration = true, isSovereignLogin = false) }
        val gate = PhTerritoryDeviceGate(PhTerritoryDeviceGate.createAndroidSignalProvider(context), SigaoAdapter(SigaoApiClient(), 0), { ByteArray(32) }, { ByteArray(32) })
        return InboxViewModel(repo, SigaoApiClient(), gate, PlayIntegrityManager(context, 0L))
    }

    @Composable
    private fun CallStage(tag: String, vm: InboxViewModel, modifier: Modifier) = Box(modifier.testTag(tag)) {
        // Collecting the state recomposes the stage whenever a call starts or ends, which switches
        // between the call screen and the log.
        val call = vm.chatRepository.activeCallState.collectAsState().value
        if (call != null) {
            CallUiUtils.ActiveCallScreen(call, vm::acceptIncomingCall, vm::endOrDeclineCall, vm::toggleCallMicMute, vm::toggleCallSpeakerphone)
        } else {
            // remember(vm) keeps one adapter per view model across recompositions.
            CallUiUtils.CallLogsScreen(vm.chatRepository.callLogs.collectAsState().value, {}, remember(vm) { ViewModelCallbackAdapter(0, vm) })
        }
    }

    @Before
    fun twoDevicesAndADm() {
        System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
        ben = device("Ben", 2)
        ana = device("Ana", 1)
        thread = runBlocking {
            // A finds B by B's own handle; single() fails the setup unless the search returns
            // exactly one user.
            val found = ben.chatRepository.searchUsersByHandle(ana.chatRepository.selfProfile.value!!.handle)
            ben.chatRepository.startOrOpenDmWithPeer(found.single()).threadId
        }
        // The ring tone and the timer loop forever: the screens run on the test's clock.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            SigaoTheme {
                Row {
                    CallStage("A", ben, Modifier.weight(1f).fillMaxHeight())
                    CallStage("B", ana, Modifier.weight(1f).fillMaxHeight())
                }
            }
        }
    }

    @After
    fun stop() {
        System.clearProperty(SigaoApiClient.RELAY_PORT_SETTING)
        relay.shutdown()
    }

    /**
     * Scopes a matcher to one half of the screen by requiring an ancestor with that tag.
     */
    private fun on(tag: String, matcher: SemanticsMatcher) = matcher and hasAnyAncestor(hasTestTag(tag))

    /**
     * True only when every matcher finds at least one node.
     */
    private fun shows(vararg matchers: SemanticsMatcher) = matchers.all { compose.onAllNodes(it).fetchSemanticsNodes().isNotEmpty() }

    /** Lets the relay and the screens' clock run until both devices show what is asked. */
    private fun awaitShown(vararg matchers: SemanticsMatcher) {
        // Each pass moves the Compose clock 50 ms and sleeps 20 ms of real time, so the relay's
        // threads can deliver too. The 15 s limit is wall-clock time.
        val deadline = System.currentTimeMillis() + 15_000
        while (!shows(*matchers)) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(20)
        }
    }

    private fun click(tag: String, description: String) = compose.onNode(on(tag, hasContentDescription(description))).performClick()

    /**
     * Matches mm:ss text other than 00:00: "00:01" matches, while "00:00" and "Calling..." do not.
     */
    private val runningTimer = SemanticsMatcher("a timer past 00:00") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d\\d:\\d\\d").matches(it.text) && it.text != "00:00" }
    }

    @Test
    fun audioCallRingsIsAcceptedTimedRoutedAndEndedOnBoth() {
        // Opening the thread with isVideoCall = false starts an outgoing audio call from A.
        ben.openConversation(thread, isVideoCall = false)
        awaitShown(on("A", hasText("Calling...")), on("B", hasText("Incoming audio call")), on("B", hasText("Ben")))

        click("B", "Accept")
        awaitShown(on("A", hasText("00:00")), on("B", hasText("00:00")))
        // Both timers read 00:00 just after accepting. A little over a second of real time, plus
        // awaitShown's clock steps, must move both of them past it.
        Thread.sleep(1_100)
        awaitShown(on("A", runningTimer), on("B", runningTimer))

        // Mute and speaker go to the host's audio device, which the call holds in communication mode.
        val audio = compose.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Mute and speaker are read back from the host AudioManager, not from the view model.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        click("B", "Mute Microphone")
        click("B", "Speakerphone")
        // Moving the clock 100 ms lets the clicks take effect before the check.
        compose.mainClock.advanceTimeBy(100)
        assertTrue(audio.isMicrophoneMute && audio.isSpeakerphoneOn)
        // A second mute click turns mute off while speaker stays on, so the two toggles are
        // independent.
        click("B", "Mute Microphone")
        compose.mainClock.advanceTimeBy(100)
        assertTrue(!audio.isMicrophoneMute && audio.isSpeakerphoneOn)

        click("A", "End Call")
        awaitShown(on("A", hasText("Call ended")), on("B", hasText("Call ended")))
        // B's log must hold exactly one entry, labelled Ended.
        assertEquals(listOf("Ended"), ana.chatRepository.callLogs.value.map { it.statusLabel })
    }

    @Test
    fun declinedVideoCallEndsOnBothAndTheLogRedials() {
        ben.openConversation(thread, isVideoCall = true)
        awaitShown(on("A", hasText("Video calling...")), on("B", hasText("Incoming video call")))
        click("B", "Decline")
        // A decline on B ends the call on both screens.
        awaitShown(on("A", hasText("Call ended")), on("B", hasText("Call ended")))

        // Dismissed, each call screen gives way to the call log, which lists the call.
        click("A", "End Call")
        click("B", "End Call")
        // substring = true because the log line's text contains more than the word Declined.
        awaitShown(on("A", hasText("Ana")), on("A", hasText("Declined", substring = true)), on("B", hasText("Ben")), on("B", hasText("Declined", substring = true)))

        // Ana calls back from her log: a new video call rings on Ben's side.
        click("B", "Call back")
        awaitShown(on("B", hasText("Video calling...")), on("A", hasText("Incoming video call")), on("A", hasText("Ana")))
        // A's log holds exactly the one declined call, and the new call's id differs from it, so a
        // call-back makes a new call.
        assertTrue(ben.chatRepository.activeCallState.value!!.callId != ben.chatRepository.callLogs.value.single().callId)
    }
}
