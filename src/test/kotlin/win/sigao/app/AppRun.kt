package win.sigao.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.main.AppViewModel
import java.time.Duration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import win.sigao.app.data.AndroidSqliteEncryptedStore
import win.sigao.app.data.ChatRepository
import win.sigao.app.data.SigaoApiClient
import win.sigao.app.data.SigaoLocalStore
import win.sigao.app.security.StrongBoxVault
import win.sigao.device.AndroidKeyStoreStandIn
import win.sigao.device.CredentialProviderStandIn
import win.sigao.relay.RelayStandIn

/**
 * The app as the start command runs it, inside a Robolectric sandbox: the relay stand-in on the
 * loopback address with the app pointed at it, the Keystore and credential-provider stand-ins, then
 * MainActivity, launched with [intent] when one is given. Its compositions run on the frame clock
 * of [compose] (an empty Compose test rule of the calling test), which [settle] moves on.
 */
class AppRun private constructor(
    private val compose: ComposeTestRule,
    val relay: RelayStandIn,
    val controller: ActivityController<MainActivity>,
) {
    val activity: MainActivity get() = controller.get()

    /** The activity's AppViewModel (the same instance its `by viewModels()` holds). */
    val viewModel: AppViewModel get() = ViewModelProvider(activity)[AppViewModel::class.java]

    /**
     * Runs the main looper on a moving clock until StartupTask has published the inbox model
     * (at most 20 s), then for [millis] more, so effects, animations and relay answers land.
     */
    fun settle(millis: Long = 1500) {
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.inboxViewModel.value == null) {
            check(System.currentTimeMillis() < deadline) { "the app did not finish starting" }
            step()
        }
        // Both the looper's clock and the wall clock move on by millis: frames for the one,
        // background work and the relay for the other.
        val end = System.currentTimeMillis() + millis
        var frames = millis / 16
        while (frames-- > 0 || System.currentTimeMillis() < end) step()
    }

    private fun step() {
        compose.mainClock.advanceTimeBy(16)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(4)
    }

    /** The texts, editable texts and content descriptions on screen, in layout order. */
    fun texts(): List<String> = composeRoots(activity.window.decorView).flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
    }

    /** Taps the control that shows [text] or is described so (its click action, as a tap runs it), then lets the app settle. */
    fun tap(text: String) {
        val node = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { n -> SemanticsActions.OnClick in n.config && (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) }
        node.config[SemanticsActions.OnClick].action!!()
        settle(300)
    }

    /** Types [text] into the text field on screen (the [index]th in layout order, from the end when negative), as a keyboard would. */
    fun type(text: String, index: Int = 0) {
        val fields = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { SemanticsActions.SetText in it.config }
        val field = fields[if (index < 0) fields.size + index else index]
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle(100)
    }

    private fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The window as drawn (Robolectric's native graphics). */
    fun screenshot(): Bitmap {
        val decor = activity.window.decorView
        return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
    }

    fun close() {
        controller.pause().stop().destroy()
        // What the app left queued on the main thread runs now: dropped with the test, a pending
        // dispatch of Compose's main dispatcher would stall the compositions of the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        relay.shutdown()
    }

    companion object {
        /** The phone number of the account that [start] signs in with storedSession. */
        const val SESSION_PHONE = "+639171234567"

        fun deepLink(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        fun start(compose: ComposeTestRule, intent: Intent? = null, storedSession: Boolean = false): AppRun {
            AndroidKeyStoreStandIn.install()
            CredentialProviderStandIn.install()
            // AndroidX keeps the first Application in a static view-model factory, but Robolectric
            // makes a new one for each test: forget it, or AppViewModel opens an earlier test's data.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val relay = RelayStandIn().start()
            System.setProperty(SigaoApiClient.RELAY_PORT_SETTING, relay.port.toString())
            // An activity's context is tied to a display, as on a device (MainActivity reads
            // its display's refresh-rate modes).
            System.setProperty("robolectric.createActivityContexts", "true")
            goOnline()
            if (storedSession) storeSession(relay, "Ana")
            val controller = if (intent == null) {
                Robolectric.buildActivity(MainActivity::class.java)
            } else {
                Robolectric.buildActivity(MainActivity::class.java, intent)
            }
            return AppRun(compose, relay, controller.setup())
        }

        /** The simulated phone is online as a phone normally is: its active network reaches the internet, no VPN. */
        private fun goOnline() {
            val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }

        /**
         * As on a device that signed in earlier, behind the territory gate: an account made on the
         * relay stand-in through the app's own API client (OTP request, then verify with the code
         * from the stand-in's SMS outbox), and the session stored in the app's store (the same
         * vault seed and store StartupTask opens) by the repository's own sign-in completion.
         */
        private fun storeSession(relay: RelayStandIn, displayName: String) = runBlocking {
            val context: Context = ApplicationProvider.getApplicationContext()
            val seed = StrongBoxVault(context).getOrCreateHardwareSeed()
            val store = AndroidSqliteEncryptedStore(context, seed)
            val api = SigaoApiClient()
            // This repository only completes the sign-in: seen without a session token, it opens
            // no realtime socket of its own beside the app's.
            val signInOnly = object : SigaoLocalStore by store {
                override fun loadSessionToken(): String? = null
            }
            val repository = ChatRepository(api, signInOnly, seed, context.filesDir) {}
            val otp = api.requestPhOtp(SESSION_PHONE, null)
            check(otp.accepted) { "the relay stand-in refused the OTP request" }
            val code = relay.smsOutbox.last { it.to == SESSION_PHONE }.code
            val verified = api.verifyPhOtpSession(otp.phoneE164, code, otp.sessionChallengeId, repository.getPublicPreKeyBundle())
            check(verified.accepted) { "the relay stand-in refused the OTP code" }
            repository.onAuthenticatedSessionEstablished(
                verified.accountId, verified.sessionToken, verified.handle, displayName, "", null,
                isRegistration = true, isSovereignLogin = false,
            )
            val deadline = System.currentTimeMillis() + 15_000
            while (store.loadSessionToken() != verified.sessionToken || store.loadSelfProfile()?.isProvisional != false) {
                check(System.currentTimeMillis() < deadline) { "the session was not stored" }
                Thread.sleep(20)
            }
            repository.repoScope.cancel()
            store.close()
        }
    }
}
