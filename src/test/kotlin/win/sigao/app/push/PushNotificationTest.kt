package win.sigao.app.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.notify.SharedState
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import win.sigao.app.AppRun
import win.sigao.app.MainActivity
import win.sigao.app.R
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.InMemoryEncryptedStore
import win.sigao.app.data.SigaoApiClient
import win.sigao.relay.RelayAccount

/**
 * Firebase has no project on this host, so the test does the delivering: it hands the app's
 * messaging service a new token, or a RemoteMessage with the data keys the relay sends.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushNotificationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so each use builds and creates a new service instance.
     */
    private val service get() = Robolectric.buildService(SigaoFirebaseMessagingService::class.java).create().get()
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * The sender is fixed, and only the data map varies, using the keys the relay sends.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("relay@fcm.googleapis.com").setData(mapOf(*data)).build())
    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()
    /**
     * Reads the thread id the service put into the notification's tap intent, or null if it put
     * none.
     */
    private fun Notification.threadHint() = shadowOf(contentIntent).savedIntent.getStringExtra(SigaoFirebaseMessagingService.EXTRA_THREAD_HINT_ID)

    /**
     * Rather than sleeping, each round settles the app for 50 ms so its work keeps running. It
     * fails after 15 s.
     */
    private fun await(run: AppRun, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            run.settle(50)
        }
    }

    @Test
    fun newTokenIsRegisteredTrimmedForTheSignedInAccount() {
        val run = AppRun.start(compose, storedSession = true)
        try {
            run.settle(500)
            val ana = run.relay.accounts.values.single { it.phoneE164 == AppRun.SESSION_PHONE }
            // Surrounding spaces and the newline are trimmed, so both the relay and the cache hold
            // "fcm-token-1".
            service.onNewToken("  fcm-token-1\n")
            await(run) { ana.fcmTokens.isNotEmpty() }
            assertEquals(setOf("fcm-token-1"), ana.fcmTokens)
            assertEquals("fcm-token-1", SharedState.cachedFcmToken.get())
        } finally {
            run.close()
        }
    }

    /** A message for the app in the background: the repository's notice and the relay's push both post the generic notification; its tap opens the thread read. */
    @Test
    fun messageNotificationShowsNoContentAndItsTapOpensTheThreadRead() {
        // The permission is granted first, because without it nothing is posted (see the last
        // test).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val run = AppRun.start(compose, storedSession = true)
        val benSeed = ByteArray(32) { 2 }
        val ben = ChatRepository(SigaoApiClient(), InMemoryEncryptedStore(benSeed), benSeed, app.filesDir) {}
        try {
            run.settle(500)
            val inbox = run.viewModel.inboxViewModel.value!!.chatRepository
            val benAccount = RelayAccount("acc_ben", null).also { run.relay.accounts[it.id] = it }
            val token = run.relay.newId(32).also { run.relay.sessions[it] = benAccount.id }
            val thread = runBlocking {
                ben.onAuthenticatedSessionEstablished(benAccount.id, token, "", "Ben", "", null, isRegistration = true, isSovereignLogin = false)
                ben.startOrOpenDmWithPeer(ben.searchUsersByHandle(inbox.selfProfile.value!!.handle).single()).threadId
            }
            // Pausing puts the app in the background before Ben's message arrives.
            run.controller.pause()
            runBlocking { ben.sendTextMessage(thread, "meet at the pier at nine") }
            await(run) { posted().isNotEmpty() }
            assertTrue(inbox.conversations.value.single().isUnread)
            push("thread_hint_id" to thread)

            // Two notifications: one from the repository's notice and one from the relay's push.
            assertEquals(2, posted().size)
            for (n in posted()) {
                assertEquals("sigao_direct_wakeup", n.channelId)
                assertEquals(R.drawable.ic_notification_call, n.smallIcon.resId)
                assertEquals("SIGAO" to "New encrypted message", n.text(Notification.EXTRA_TITLE) to n.text(Notification.EXTRA_TEXT))
                // Every extra is searched for a word of the message, so no message content may
                // appear anywhere in the notification.
                assertFalse(n.extras.keySet().any { n.extras.get(it).toString().contains("pier") })
                assertEquals(thread, n.threadHint())
            }
            val tap = shadowOf(posted().last().contentIntent)
            assertTrue(tap.isActivity)
            assertEquals(MainActivity::class.java.name, tap.savedIntent.component!!.className)
            // Delivering the tap intent and resuming must open the thread, which marks it read and
            // leaves no pending thread id.
            run.controller.newIntent(tap.savedIntent).resume()
            await(run) { !inbox.conversations.value.single().isUnread }
            assertNull(run.viewModel.pendingThreadId.value)
        } finally {
            // Ben's repository scope is cancelled so his work stops before the app closes.
            ben.repoScope.cancel()
            run.close()
        }
    }

    /** Silent syncs and a missing permission post nothing; the kind picks the text in any case, and a push without a thread hint opens the app plainly. */
    @Test
    fun pushRulesPickWhetherAndWhatIsPosted() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A silent_sync flag stops this push from posting anything.
        push("silent_sync" to "1", "thread_hint_id" to "dm_a_b")
        assertTrue(posted().isEmpty())
        push("wakeup_kind" to "view_once", "thread_hint_id" to "dm_a_b")
        push("wakeup_kind" to "Voice_Note")
        // Each kind picks its own text in any letter case. This push still posts despite
        // silent_sync being "true", as the map below shows.
        push("wakeup_kind" to "UNSEND_SYNC", "silent_sync" to "true")
        // A push with no data at all still posts the generic text, with no hint.
        push()
        // Only the view_once push carried a thread hint, so only its text maps to dm_a_b.
        assertEquals(
            mapOf("New disappearing photo" to "dm_a_b", "New encrypted voice message" to null, "Conversation updated" to null, "New encrypted message" to null),
            posted().associate { it.text(Notification.EXTRA_TEXT) to it.threadHint() },
        )
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        push("thread_hint_id" to "dm_a_b")
        // With the permission denied, the count stays at 4.
        assertEquals(4, posted().size)
    }
}
